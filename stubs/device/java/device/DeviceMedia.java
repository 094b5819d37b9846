// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// Robolectric has no media provider and no codecs. install(folder) plays the media scanner on a
// folder of files: WAV files (PCM) are audio, MP4 and 3GP files (read with isoparser) are video.
// Every file goes into the "media" content provider (DeviceMediaProvider), into
// ShadowMediaMetadataRetriever (its metadata, duration first) and into ShadowMediaExtractor (its
// tracks with their sample bytes; a video track's samples are read one at a time, at their own
// times); ShadowMediaCodec gets a pass-through decoder for each track's mime, so what a decoder
// hands out is the file's own samples (for WAV: its PCM).
// Titles are file names, albums folder names, artists the folder above the album (if any).
package device;

import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * install first resets the extractor and retriever shadows, points storage at the folder and
 * registers a fresh provider. It then walks the files in sorted path order and fills the
 * provider's tables, the retriever and the extractor for each file. Album rows are remembered per
 * folder in a map, so songs in one folder share one row. Video decoders are registered only after
 * every file has been read, each sized to the largest sample seen for its mime. numsongs is filled
 * from the audio table last, once all songs are in.
 */
public final class DeviceMedia {

    /** The sample folder kept with the stand-in (relative to the project's folder). */
    public static final File SAMPLE = new File("stubs/device/sample");

    /** A decoder hands out PCM in buffers of 1024 stereo 16-bit frames. */
    static final int PCM_BUFFER = 4096;

    /** Folders Android keeps at the top of its storage: never an artist's name. */
    private static final List<String> STORAGE_FOLDERS = Arrays.asList("Music", "Podcasts", "Ringtones",
            "Alarms", "Notifications", "Audiobooks", "Recordings", "Download", "Movies", "DCIM");

    private static final ShadowMediaCodec.CodecConfig.Codec PASS_THROUGH = (in, out) -> out.put(in);

    private DeviceMedia() {
    }

    /**
     * Makes the folder the device's storage and its files the device's media, in place of any
     * installed before. Call it inside a Robolectric test (each test starts with no media) before
     * the app queries anything.
     */
    public static void install(File folder) throws IOException {
        File root = folder.getCanonicalFile();
        if (!root.isDirectory()) {
            throw new IOException("no media folder: " + root);
        }
        ShadowMediaExtractor.reset();
        ShadowMediaMetadataRetriever.reset();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        DeviceMediaProvider provider = new DeviceMediaProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);

        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(PCM_BUFFER, PCM_BUFFER, PASS_THROUGH));
        Map<File, Long> albums = new HashMap<>();
        Map<String, Integer> videoBuffers = new HashMap<>();
        List<File> files = new ArrayList<>();
        collect(root, files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            // Only WAV, MP4 and 3GP files enter the provider; a device's scanner also indexes
            // other audio such as MP3 and OGG, and images.
            if (name.endsWith(".wav")) {
                addWav(provider.db, root, file, albums);
            } else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
                addVideo(provider.db, file, videoBuffers);
            }
        }
        for (Map.Entry<String, Integer> decoder : videoBuffers.entrySet()) {
            ShadowMediaCodec.addDecoder(decoder.getKey(),
                    new ShadowMediaCodec.CodecConfig(decoder.getValue(), decoder.getValue(), PASS_THROUGH));
        }
        provider.db.execSQL("UPDATE " + DeviceMediaProvider.ALBUMS + " SET numsongs ="
                + " (SELECT COUNT(*) FROM " + DeviceMediaProvider.AUDIO + " WHERE album_id = albums._id)");
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /** A RIFF WAVE file: its fmt chunk gives the PCM layout, its data chunk the samples. */
    private static void addWav(SQLiteDatabase db, File root, File file, Map<File, Long> albums) throws IOException {
        ByteBuffer riff = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (riff.remaining() < 12 || riff.getInt(0) != 0x46464952 || riff.getInt(8) != 0x45564157) {
            return;
        }
        int channels = 0;
        int rate = 0;
        int bits = 0;
        byte[] pcm = null;
        riff.position(12);
        while (riff.remaining() >= 8) {
            int id = riff.getInt();
            int size = Math.min(riff.getInt(), riff.remaining());
            int start = riff.position();
            if (id == 0x20746d66) {
                channels = riff.getShort(start + 2);
                rate = riff.getInt(start + 4);
                bits = riff.getShort(start + 14);
            } else if (id == 0x61746164) {
                pcm = new byte[size];
                riff.get(pcm);
            }
            riff.position(Math.min(riff.limit(), start + size + (size & 1)));
        }
        if (pcm == null || channels == 0 || rate == 0) {
            return;
        }
        int frameBytes = channels * bits / 8;
        long durationUs = pcm.length / frameBytes * 1000000L / rate;
        long durationMs = durationUs / 1000L;

        String path = file.getPath();
        String title = baseName(file);
        File albumFolder = file.getParentFile();
        String album = albumFolder.getName();
        File artistFolder = albumFolder.getParentFile();
        String artist = MediaStore.UNKNOWN_STRING;
        if (!albumFolder.equals(root) && !artistFolder.equals(root)
                && !(artistFolder.getParentFile().equals(root) && STORAGE_FOLDERS.contains(artistFolder.getName()))) {
            artist = artistFolder.getName();
        }

        long albumId = albumId(db, albumFolder, album, artist, albums);
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", file.getName());
        row.put("title", title);
        row.put("mime_type", "audio/x-wav");
        row.put("album", album);
        row.put("album_id", albumId);
        row.put("artist", artist);
        row.put("duration", durationMs);
        row.put("_size", file.length());
        // Every WAV is marked as music, even under Ringtones, Alarms, Notifications or Podcasts,
        // where the device's scanner marks the file as a ringtone, alarm, notification or podcast
        // instead.
        row.put("is_music", 1);
        db.insert(DeviceMediaProvider.AUDIO, null, row);

        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS, "1");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_SAMPLERATE, String.valueOf(rate));

        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, PCM_BUFFER);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
    }

    /** The album of a folder: one row per folder, with the first picture in it as its art. */
    private static long albumId(SQLiteDatabase db, File folder, String album, String artist, Map<File, Long> albums) {
        Long known = albums.get(folder);
        if (known != null) {
            return known;
        }
        String art = null;
        File[] pictures = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g)"));
        if (pictures != null && pictures.length > 0) {
            Arrays.sort(pictures);
            art = pictures[0].getPath();
        }
        ContentValues row = new ContentValues();
        row.put("album", album);
        row.put("artist", artist);
        row.put("album_art", art);
        row.put("numsongs", 0);
        long id = db.insert(DeviceMediaProvider.ALBUMS, null, row);
        row.clear();
        row.put("album_id", id);
        db.update(DeviceMediaProvider.ALBUMS, row, "_id = ?", new String[]{String.valueOf(id)});
        albums.put(folder, id);
        return id;
    }

    /** An MP4 (or 3GP) file: the movie header gives its duration, each track its format and samples. */
    private static void addVideo(SQLiteDatabase db, File file, Map<String, Integer> videoBuffers) throws IOException {
        String path = file.getPath();
        long durationMs;
        IsoFile isoFile = new IsoFile(path);
        try {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            durationMs = header.getDuration() * 1000L / header.getTimescale();
        } finally {
            isoFile.close();
        }
        int width = 0;
        int height = 0;
        boolean hasAudio = false;
        DataSource source = DataSource.toDataSource(path);
        Movie movie = MovieCreator.build(path);
        for (Track track : movie.getTracks()) {
            AbstractSampleEntry entry = track.getSampleDescriptionBox().getSampleEntry();
            long trackUs = track.getDuration() * 1000000L / track.getTrackMetaData().getTimescale();
            List<Sample> samples = track.getSamples();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int largest = 0;
            int[] sizes = new int[samples.size()];
            int index = 0;
            for (Sample sample : samples) {
                ByteBuffer b = sample.asByteBuffer();
                largest = Math.max(largest, b.remaining());
                sizes[index++] = b.remaining();
                byte[] copy = new byte[b.remaining()];
                b.get(copy);
                bytes.write(copy);
            }
            byte[] data = bytes.toByteArray();
            if ("vide".equals(track.getHandler()) && entry instanceof VisualSampleEntry) {
                VisualSampleEntry visual = (VisualSampleEntry) entry;
                width = visual.getWidth();
                height = visual.getHeight();
                String mime = videoMime(entry.getType());
                MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
                format.setLong(MediaFormat.KEY_DURATION, trackUs);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(samples.size() * 1000000.0 / trackUs));
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, largest);
                ShadowMediaExtractor.addTrack(source, format, data);
                DeviceMediaExtractor.addSamples(data, sizes, track.getSampleDurations(), track.getTrackMetaData().getTimescale());
                Integer buffer = videoBuffers.get(mime);
                videoBuffers.put(mime, Math.max(largest, buffer == null ? 0 : buffer));
            } else if ("soun".equals(track.getHandler()) && entry instanceof AudioSampleEntry) {
                AudioSampleEntry sound = (AudioSampleEntry) entry;
                String type = entry.getType();
                boolean pcm = type.equals("sowt") || type.equals("twos") || type.equals("lpcm");
                if (type.equals("twos")) {
                    // big-endian PCM: the decoder hands out little-endian samples
                    for (int i = 0; i + 1 < data.length; i += 2) {
                        byte first = data[i];
                        data[i] = data[i + 1];
                        data[i + 1] = first;
                    }
                }
                // Compressed audio keeps its sample-entry type, so AAC ("mp4a") becomes
                // "audio/mp4a" where a device's extractor reports "audio/mp4a-latm"; no decoder is
                // registered for it, so creating one by that type fails.
                MediaFormat format = MediaFormat.createAudioFormat(pcm ? "audio/raw" : "audio/" + type,
                        (int) sound.getSampleRate(), sound.getChannelCount());
                if (pcm) {
                    format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
                }
                format.setLong(MediaFormat.KEY_DURATION, trackUs);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, PCM_BUFFER);
                ShadowMediaExtractor.addTrack(source, format, data);
                hasAudio = true;
            }
        }
        for (Track track : movie.getTracks()) {
            // the tracks share one open file
            track.close();
        }

        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", file.getName());
        row.put("title", baseName(file));
        row.put("mime_type", file.getName().toLowerCase(Locale.ROOT).endsWith(".3gp") ? "video/3gpp" : "video/mp4");
        row.put("album", file.getParentFile().getName());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("duration", durationMs);
        row.put("_size", file.length());
        row.put("width", width);
        row.put("height", height);
        db.insert(DeviceMediaProvider.VIDEO, null, row);

        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, row.getAsString("mime_type"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        if (hasAudio) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS,
                String.valueOf(movie.getTracks().size()));
    }

    private static String videoMime(String type) {
        switch (type) {
            case "avc1":
            case "avc3":
                return "video/avc";
            case "hvc1":
            case "hev1":
                return "video/hevc";
            case "mp4v":
                return "video/mp4v-es";
            case "s263":
                return "video/3gpp";
            default:
                // Other types pass through as "video/" plus the four-letter code, so VP9 ("vp09")
                // becomes "video/vp09" where Android names it "video/x-vnd.on2.vp9".
                return "video/" + type;
        }
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
