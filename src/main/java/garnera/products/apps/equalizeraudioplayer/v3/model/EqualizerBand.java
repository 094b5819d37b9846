/*
 * A read-only holder for one band's filter type, frequency, gain and Q, exposed only through
 * getters.
 */
package garnera.products.apps.equalizeraudioplayer.v3.model;

/**
 * One PEQ band as the native getters report it. The native side writes the fields directly, so
 * their names and types are the ones it looks up.
 */
public class EqualizerBand {
    int filterType;
    int freq;
    float dbGain;
    float q;

    public int getFilterType() {
        return filterType;
    }

    public int getFreq() {
        return freq;
    }

    public float getDbGain() {
        return dbGain;
    }

    public float getQ() {
        return q;
    }
}
