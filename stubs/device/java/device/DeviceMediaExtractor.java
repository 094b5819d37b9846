// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// Robolectric's ShadowMediaExtractor with the two calls it leaves out, getSampleTime and seekTo,
// which the player's decoders and seek bars use. Times follow the read position in the track's
// bytes: exact frames for PCM, linear over the track's duration for other tracks. A track given its
// samples (addSamples: a video track) is read one sample at a time, each at its own time, and a
// seek lands on a sample (every sample counts as a sync sample).
// Tests enable it with @Config(shadows = DeviceMediaExtractor.class) or robolectric.properties.
package device;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaExtractor.class)
public class DeviceMediaExtractor extends ShadowMediaExtractor {

    /** Sample boundaries (byte offsets) and times in µs of the tracks read sample by sample. */
    private static final Map<byte[], long[][]> SAMPLES = Collections.synchronizedMap(new IdentityHashMap<>());

    /** The track whose sample bytes are data holds samples of these sizes and durations (in timescale units). */
    static void addSamples(byte[] data, int[] sizes, long[] durations, long timescale) {
        long[] offsets = new long[sizes.length + 1];
        long[] times = new long[sizes.length + 1];
        long ticks = 0L;
        for (int i = 0; i < sizes.length; i++) {
            offsets[i + 1] = offsets[i] + sizes[i];
            times[i] = ticks * 1000000L / timescale;
            ticks += i < durations.length ? durations[i] : 0L;
        }
        times[sizes.length] = ticks * 1000000L / timescale;
        SAMPLES.put(data, new long[][]{offsets, times});
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        // The offset argument is not used for a track given its samples: the sample goes in at the
        // buffer's own position, whereas Android's readSampleData stores it starting at offset.
        int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
        long[][] samples = track < 0 ? null : SAMPLES.get(data(track));
        if (samples == null) {
            return super.readSampleData(buffer, offset);
        }
        int position = positions()[track];
        if (position >= length(track)) {
            return -1;
        }
        int size = (int) (samples[0][sample(samples[0], position) + 1] - position);
        buffer.put(data(track), position, size);
        ReflectionHelpers.<int[]>getField(this, "trackLastReadSize")[track] = size;
        return size;
    }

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
        long[][] samples = SAMPLES.get(data(track));
        if (samples != null) {
            return samples[1][sample(samples[0], position)];
        }
        MediaFormat format = getTrackFormat(track);
        if (isPcm(format)) {
            return position / frameBytes(format) * 1000000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        // A track that is not PCM and has no samples gets a time interpolated from its byte
        // position over KEY_DURATION, while Android returns the timestamp the container holds for
        // the sample.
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
            long[][] samples = SAMPLES.get(data(track));
            if (samples != null) {
                // the sample at or after (next), at or before (previous) or nearest to the time
                long[] times = samples[1];
                int count = times.length - 1;
                int next = 0;
                while (next < count && times[next] < timeUs) {
                    next++;
                }
                int previous = next < count && times[next] == timeUs ? next : Math.max(0, next - 1);
                // Every sample counts as a sync sample here, so a seek can land on any sample; on
                // Android the SYNC modes land only on sync samples.
                int chosen = mode == MediaExtractor.SEEK_TO_NEXT_SYNC ? next
                        : mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC ? previous
                        : next < count && times[next] - timeUs < timeUs - times[previous] ? next : previous;
                positions()[track] = (int) samples[0][chosen];
                lastReadSizes[track] = 0;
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
                // A track that is neither PCM nor given samples is placed at a byte offset in
                // proportion to the time, which may fall inside a sample, unlike Android, whose
                // extractor always lands on a sample boundary.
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
            positions()[track] = (int) Math.min(unit * unitBytes, length(track));
            lastReadSizes[track] = 0;
        }
    }

    private int[] positions() {
        return ReflectionHelpers.getField(this, "trackSampleReadPositions");
    }

    private int length(int track) {
        return data(track).length;
    }

    private byte[] data(int track) {
        List<?> tracks = ReflectionHelpers.getField(this, "tracks");
        return ReflectionHelpers.getField(tracks.get(track), "sampleData");
    }

    /** The sample holding the byte at position. */
    private static int sample(long[] offsets, int position) {
        int index = Arrays.binarySearch(offsets, position);
        return index >= 0 ? index : -index - 2;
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
