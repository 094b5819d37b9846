/*
 * Stand-in for AMIDPostProcess, the native effects library that MainActivity loads with
 * System.loadLibrary("AMIDPostProcess") and whose calls it declares. The library itself is not to
 * be had; this small JNI library takes its place, built with gcc for the machine it runs on.
 *
 * What it does for real:
 * - nativeAudioProcessor runs 16-bit little-endian stereo PCM (in, written to out, which may be the
 *   same array) through the five PEQ bands and then the bass boost, at the rate given to
 *   nativeAudioInit, and returns the bytes written. Each band is an RBJ audio-EQ cookbook biquad
 *   with its own state per channel. Its filter type is the position in the PEQ dialog's spinner:
 *   0 all-pass, 1 band-pass (constant skirt gain), 2 band-pass (constant 0 dB peak), 3 high shelf,
 *   4 high-pass, 5 low shelf, 6 low-pass, 7 notch, 8 peaking EQ. Gain (dB) is used by the shelves
 *   and the peaking EQ; a band whose filter leaves the signal as it is (those three at 0 dB, a type
 *   outside 0..8) is skipped. Bass boost is a low shelf at 100 Hz with half the boost value in dB.
 *   With every band flat and no bass boost the PCM comes out unchanged, bit for bit.
 * - Every setter's value is kept and read back by its getter; nativeGetThreedAudioPEQn fills the
 *   EqualizerBand it is given (fields filterType, freq, dbGain, q).
 * - nativeConsThreedAudioPreset(n) sets the 3D positions and bass boost of preset 1..3; preset 0
 *   sets them to zero and every PEQ band back to flat, so "No Effect" plays the PCM unchanged.
 *
 * Plain stand-ins: the 3D rendering of the left/right elevation and horizontal positions and the
 * speaker array are only kept (they do not change the sound), and nativeInitTCPTuning /
 * nativeDestroyTCPTuning only mark the tuning server on or off (no socket is opened).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define FN(name) Java_garnera_products_apps_equalizeraudioplayer_v3_view_MainActivity_##name

enum { ALL_PASS, BAND_PASS, BAND_PASS_PEAK, HIGH_SHELF, HIGH_PASS, LOW_SHELF, LOW_PASS, NOTCH, PEAK_EQ };

typedef struct { int type; int freq; float gain; float q; } Band;

/* Five flat peaking bands: what the PEQ dialog shows until the user sets a band. */
#define FLAT_BANDS { \
    {PEAK_EQ, 100, 0.0f, 1.0f}, {PEAK_EQ, 400, 0.0f, 1.0f}, {PEAK_EQ, 1000, 0.0f, 1.0f}, \
    {PEAK_EQ, 4000, 0.0f, 1.0f}, {PEAK_EQ, 10000, 0.0f, 1.0f} \
}
static const Band flatBands[5] = FLAT_BANDS;

/* Left elevation, left horizontal, right elevation, right horizontal, bass boost of presets 0..3. */
static const int presets[4][5] = {
    {0, 0, 0, 0, 0}, {0, -30, 0, 30, 6}, {15, -60, 15, 60, 10}, {30, -90, 30, 90, 4}
};

static int sampleRate = 48000;
static int speakerArray, leftEle, leftHor, rightEle, rightHor, tcpTuning;
static float bassBoost;
static Band bands[5] = FLAT_BANDS;
/* x1, x2, y1, y2 per filter (five bands, then bass boost) per channel. */
static double state[6][2][4];

/* RBJ cookbook coefficients b0 b1 b2 a1 a2, divided by a0. Returns 0 when the band is identity. */
static int coefficients(const Band *band, double c[5]) {
    double A, w0, cs, sn, alpha, sq, b0, b1, b2, a0, a1, a2;
    if (band->freq <= 0 || band->q <= 0.0f) {
        return 0;
    }
    if ((band->type == HIGH_SHELF || band->type == LOW_SHELF || band->type == PEAK_EQ) && band->gain == 0.0f) {
        return 0;
    }
    A = pow(10.0, band->gain / 40.0);
    /* Kept below Nyquist, where the cookbook filters stop being well formed. */
    w0 = 2.0 * M_PI * fmin(band->freq, 0.49 * sampleRate) / sampleRate;
    cs = cos(w0);
    sn = sin(w0);
    alpha = sn / (2.0 * band->q);
    sq = 2.0 * sqrt(A) * alpha;
    a0 = 1.0 + alpha;
    a1 = -2.0 * cs;
    a2 = 1.0 - alpha;
    switch (band->type) {
        case ALL_PASS:
            b0 = 1.0 - alpha; b1 = -2.0 * cs; b2 = 1.0 + alpha;
            break;
        case BAND_PASS:
            b0 = sn / 2.0; b1 = 0.0; b2 = -sn / 2.0;
            break;
        case BAND_PASS_PEAK:
            b0 = alpha; b1 = 0.0; b2 = -alpha;
            break;
        case HIGH_SHELF:
            b0 = A * ((A + 1.0) + (A - 1.0) * cs + sq);
            b1 = -2.0 * A * ((A - 1.0) + (A + 1.0) * cs);
            b2 = A * ((A + 1.0) + (A - 1.0) * cs - sq);
            a0 = (A + 1.0) - (A - 1.0) * cs + sq;
            a1 = 2.0 * ((A - 1.0) - (A + 1.0) * cs);
            a2 = (A + 1.0) - (A - 1.0) * cs - sq;
            break;
        case HIGH_PASS:
            b0 = (1.0 + cs) / 2.0; b1 = -(1.0 + cs); b2 = (1.0 + cs) / 2.0;
            break;
        case LOW_SHELF:
            b0 = A * ((A + 1.0) - (A - 1.0) * cs + sq);
            b1 = 2.0 * A * ((A - 1.0) - (A + 1.0) * cs);
            b2 = A * ((A + 1.0) - (A - 1.0) * cs - sq);
            a0 = (A + 1.0) + (A - 1.0) * cs + sq;
            a1 = -2.0 * ((A - 1.0) + (A + 1.0) * cs);
            a2 = (A + 1.0) + (A - 1.0) * cs - sq;
            break;
        case LOW_PASS:
            b0 = (1.0 - cs) / 2.0; b1 = 1.0 - cs; b2 = (1.0 - cs) / 2.0;
            break;
        case NOTCH:
            b0 = 1.0; b1 = -2.0 * cs; b2 = 1.0;
            break;
        case PEAK_EQ:
            b0 = 1.0 + alpha * A; b1 = -2.0 * cs; b2 = 1.0 - alpha * A;
            a0 = 1.0 + alpha / A; a2 = 1.0 - alpha / A;
            break;
        default:
            return 0;
    }
    c[0] = b0 / a0; c[1] = b1 / a0; c[2] = b2 / a0; c[3] = a1 / a0; c[4] = a2 / a0;
    return 1;
}

JNIEXPORT void JNICALL FN(nativeAudioInit)(JNIEnv *env, jobject self, jint rate) {
    int k, ch, i;
    sampleRate = rate;
    for (k = 0; k < 6; k++) for (ch = 0; ch < 2; ch++) for (i = 0; i < 4; i++) state[k][ch][i] = 0.0;
}

JNIEXPORT jint JNICALL FN(nativeAudioProcessor)(JNIEnv *env, jobject self, jbyteArray in, jbyteArray out, jint len) {
    Band bass = {LOW_SHELF, 100, bassBoost / 2.0f, 0.7071f};
    double c[6][5], x, y, *s;
    int active[6], any = 0, k, ch, i, n;
    jbyte *pcm;
    if (len > (*env)->GetArrayLength(env, in)) len = (*env)->GetArrayLength(env, in);
    if (len > (*env)->GetArrayLength(env, out)) len = (*env)->GetArrayLength(env, out);
    if (len <= 0) return 0;
    for (k = 0; k < 6; k++) {
        active[k] = coefficients(k < 5 ? &bands[k] : &bass, c[k]);
        /* A band that is skipped starts again from silence when it is next set. */
        if (!active[k]) for (ch = 0; ch < 2; ch++) for (i = 0; i < 4; i++) state[k][ch][i] = 0.0;
        any |= active[k];
    }
    pcm = malloc(len);
    if (pcm == NULL) return 0;
    (*env)->GetByteArrayRegion(env, in, 0, len, pcm);
    for (n = 0; any && n + 1 < len; n += 2) {
        ch = (n / 2) & 1;
        x = (short) ((unsigned char) pcm[n] | ((unsigned char) pcm[n + 1] << 8));
        for (k = 0; k < 6; k++) {
            if (!active[k]) continue;
            s = state[k][ch];
            y = c[k][0] * x + c[k][1] * s[0] + c[k][2] * s[1] - c[k][3] * s[2] - c[k][4] * s[3];
            s[1] = s[0]; s[0] = x; s[3] = s[2]; s[2] = y;
            x = y;
        }
        x = x > 32767.0 ? 32767.0 : (x < -32768.0 ? -32768.0 : x);
        i = (int) lrint(x);
        pcm[n] = (jbyte) (i & 0xff);
        pcm[n + 1] = (jbyte) ((i >> 8) & 0xff);
    }
    (*env)->SetByteArrayRegion(env, out, 0, len, pcm);
    free(pcm);
    return len;
}

JNIEXPORT void JNICALL FN(nativeSetThreedAudioArray)(JNIEnv *env, jobject self, jint v) { speakerArray = v; }
JNIEXPORT void JNICALL FN(nativeSetThreedAudioLeftEle)(JNIEnv *env, jobject self, jint v) { leftEle = v; }
JNIEXPORT void JNICALL FN(nativeSetThreedAudioLeftHor)(JNIEnv *env, jobject self, jint v) { leftHor = v; }
JNIEXPORT void JNICALL FN(nativeSetThreedAudioRightEle)(JNIEnv *env, jobject self, jint v) { rightEle = v; }
JNIEXPORT void JNICALL FN(nativeSetThreedAudioRightHor)(JNIEnv *env, jobject self, jint v) { rightHor = v; }
JNIEXPORT jint JNICALL FN(nativeGetThreedAudioArray)(JNIEnv *env, jobject self) { return speakerArray; }
JNIEXPORT jint JNICALL FN(nativeGetThreedAudioLeftEle)(JNIEnv *env, jobject self) { return leftEle; }
JNIEXPORT jint JNICALL FN(nativeGetThreedAudioLeftHor)(JNIEnv *env, jobject self) { return leftHor; }
JNIEXPORT jint JNICALL FN(nativeGetThreedAudioRightEle)(JNIEnv *env, jobject self) { return rightEle; }
JNIEXPORT jint JNICALL FN(nativeGetThreedAudioRightHor)(JNIEnv *env, jobject self) { return rightHor; }
JNIEXPORT void JNICALL FN(nativeSetThreedAudioBassBoost)(JNIEnv *env, jobject self, jfloat v) { bassBoost = v; }
JNIEXPORT jfloat JNICALL FN(nativeGetThreedAudioBassBoost)(JNIEnv *env, jobject self) { return bassBoost; }

static void setBand(int n, jint type, jint freq, jfloat gain, jfloat q) {
    bands[n].type = type;
    bands[n].freq = freq;
    bands[n].gain = gain;
    bands[n].q = q;
}

static void getBand(JNIEnv *env, jobject equalizerBand, int n) {
    jclass cls = (*env)->GetObjectClass(env, equalizerBand);
    (*env)->SetIntField(env, equalizerBand, (*env)->GetFieldID(env, cls, "filterType", "I"), bands[n].type);
    (*env)->SetIntField(env, equalizerBand, (*env)->GetFieldID(env, cls, "freq", "I"), bands[n].freq);
    (*env)->SetFloatField(env, equalizerBand, (*env)->GetFieldID(env, cls, "dbGain", "F"), bands[n].gain);
    (*env)->SetFloatField(env, equalizerBand, (*env)->GetFieldID(env, cls, "q", "F"), bands[n].q);
}

#define PEQ(n) \
    JNIEXPORT void JNICALL FN(nativeSetThreedAudioPEQ##n)(JNIEnv *env, jobject self, jint type, jint freq, jfloat gain, jfloat q) { \
        setBand(n - 1, type, freq, gain, q); \
    } \
    JNIEXPORT void JNICALL FN(nativeGetThreedAudioPEQ##n)(JNIEnv *env, jobject self, jobject equalizerBand) { \
        getBand(env, equalizerBand, n - 1); \
    }
PEQ(1)
PEQ(2)
PEQ(3)
PEQ(4)
PEQ(5)

JNIEXPORT void JNICALL FN(nativeConsThreedAudioPreset)(JNIEnv *env, jobject self, jint n) {
    int k;
    if (n < 0 || n > 3) return;
    leftEle = presets[n][0];
    leftHor = presets[n][1];
    rightEle = presets[n][2];
    rightHor = presets[n][3];
    bassBoost = presets[n][4];
    if (n == 0) for (k = 0; k < 5; k++) bands[k] = flatBands[k];
}

JNIEXPORT void JNICALL FN(nativeInitTCPTuning)(JNIEnv *env, jobject self) { tcpTuning = 1; }
JNIEXPORT void JNICALL FN(nativeDestroyTCPTuning)(JNIEnv *env, jobject self) { tcpTuning = 0; }
