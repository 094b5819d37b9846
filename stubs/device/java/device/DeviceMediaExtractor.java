// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// Robolectric's ShadowMediaExtractor with the two calls it leaves out, getSampleTime and seekTo,
// which the player's decoders and seek bars use. Times follow the read position in the track's
// bytes: exact frames for PCM, linear over the track's duration for other tracks.
// Tests enable it with @Config(shadows = DeviceMediaExtractor.class) or robolectric.properties.
package device;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaExtractor.class)
public class DeviceMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    protected long getSampleTime() {
        int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
        if (track < 0) {
            return -1;
        }
        int position = positions()[track];
        if (position >= length(track)) {
            return -1;
        }
        MediaFormat format = getTrackFormat(track);
        if (isPcm(format)) {
            return (long) (position / frameBytes(format)) * 1000000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        return position * format.getLong(MediaFormat.KEY_DURATION) / length(track);
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        int selected = ReflectionHelpers.getField(this, "selectedTrackIndex");
        int[] lastReadSizes = ReflectionHelpers.getField(this, "trackLastReadSize");
        for (int track = 0; track < positions().length; track++) {
            if (selected >= 0 && track != selected) {
                continue;
            }
            MediaFormat format = getTrackFormat(track);
            // the wanted position, in frames for PCM and in bytes otherwise
            double exact;
            int unitBytes;
            if (isPcm(format)) {
                exact = Math.max(0L, timeUs) * (double) format.getInteger(MediaFormat.KEY_SAMPLE_RATE) / 1000000.0;
                unitBytes = frameBytes(format);
            } else {
                exact = Math.max(0L, timeUs) * (double) length(track) / format.getLong(MediaFormat.KEY_DURATION);
                unitBytes = 1;
            }
            long unit;
            if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
                unit = (long) Math.ceil(exact);
            } else if (mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
                unit = (long) Math.floor(exact);
            } else {
                unit = Math.round(exact);
            }
            positions()[track] = (int) Math.min(unit * unitBytes, (long) length(track));
            lastReadSizes[track] = 0;
        }
    }

    private int[] positions() {
        return ReflectionHelpers.getField(this, "trackSampleReadPositions");
    }

    private int length(int track) {
        List<?> tracks = ReflectionHelpers.getField(this, "tracks");
        byte[] samples = ReflectionHelpers.getField(tracks.get(track), "sampleData");
        return samples.length;
    }

    private static boolean isPcm(MediaFormat format) {
        return "audio/raw".equals(format.getString(MediaFormat.KEY_MIME));
    }

    private static int frameBytes(MediaFormat format) {
        boolean eightBit = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                && format.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_8BIT;
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * (eightBit ? 1 : 2);
    }
}
