// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// an AudioTrack that plays in real time. Robolectric's ShadowAudioTrack takes every write at once
// and puts the playback head at the end of what was written; on a phone the head moves at the
// playback rate while the track plays, and a blocking write waits while the track's buffer is
// full. This keeps ShadowAudioTrack (its write listeners see every byte) and adds that clock:
// play starts the head, pause holds it, stop lets it run out to the end of what was written,
// flush drops what is unplayed and puts the head back to 0, setPlaybackRate sets its speed.
// A pause, stop, flush or release wakes a blocked write, as AudioTrack's interrupt does.
// Tests enable it with @Config(shadows = DeviceAudioTrack.class) or robolectric.properties.
package device;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Writes, head reads and state changes share the track's monitor; each change first re-anchors the
 * head at its current frame and time, and bumps the counter a blocked write watches so the write
 * stops waiting.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    private long writtenFrames;
    private double anchorHead;
    private long anchorNanos;
    private boolean running;
    private int rate;
    private int interrupts;

    @Override
    @Implementation
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        long frames = sizeInBytes / frameBytes();
        synchronized (this) {
            int interrupt = interrupts;
            while (isBlocking && interrupt == interrupts && writtenFrames - head() + frames > track.getBufferSizeInFrames()) {
                try {
                    wait(2L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            writtenFrames += frames;
        }
        return super.native_write_byte(audioData, offsetInBytes, sizeInBytes, format, isBlocking);
    }

    @Override
    @Implementation
    protected synchronized int getPlaybackHeadPosition() {
        return (int) head();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        synchronized (this) {
            anchor();
            running = true;
        }
    }

    @Implementation
    protected synchronized void native_pause() {
        anchor();
        running = false;
        interrupt();
    }

    @Implementation
    protected synchronized void native_stop() {
        interrupt();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        synchronized (this) {
            // This reset happens in any state, while AudioTrack's flush does nothing when the
            // track is playing and drops data only when it is stopped or paused.
            writtenFrames = 0L;
            anchorHead = 0.0;
            anchorNanos = System.nanoTime();
            interrupt();
        }
    }

    @Implementation
    protected synchronized void native_release() {
        anchor();
        running = false;
        interrupt();
    }

    @Implementation
    protected synchronized int native_set_playback_rate(int sampleRateInHz) {
        anchor();
        rate = sampleRateInHz;
        return AudioTrack.SUCCESS;
    }

    /** Frames played so far: the clock runs while playing, and never past what was written. */
    private long head() {
        double head = anchorHead;
        if (running) {
            head += (System.nanoTime() - anchorNanos) * (double) playbackRate() / 1e9;
        }
        if (head >= writtenFrames) {
            // out of data: the head waits at the end until more is written
            head = writtenFrames;
            anchorHead = head;
            anchorNanos = System.nanoTime();
        }
        return (long) head;
    }

    private void anchor() {
        anchorHead = head();
        anchorNanos = System.nanoTime();
    }

    private void interrupt() {
        interrupts++;
        notifyAll();
    }

    private int playbackRate() {
        return rate > 0 ? rate : track.getSampleRate();
    }

    private int frameBytes() {
        int encoding = track.getAudioFormat();
        // Every encoding other than 8-bit and float is counted as 2 bytes per sample, so 24-bit
        // packed or 32-bit integer PCM gives more frames than a device counts for the same bytes.
        int sampleBytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return Math.max(1, track.getChannelCount() * sampleBytes);
    }
}
