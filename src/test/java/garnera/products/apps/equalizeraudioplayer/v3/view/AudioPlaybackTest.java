/*
 * Robolectric tests that drive MainActivity through its views and compare what reaches the speaker
 * with the source files. start launches a fresh activity on a media folder and registers a
 * ShadowAudioTrack listener that records every buffer written to the activity's AudioTrack; stop
 * unregisters it and halts playback. pcm and played turn a WAV into the bytes the player should
 * write, and album builds WAVs of seeded noise. paceMs slows each write, so the tests can pause,
 * step or seek mid-track; waits go through MainLooper's idle and waitFor.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.idle;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import device.DeviceMedia;
import device.StartRun;
import garnera.products.apps.equalizeraudioplayer.v3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

    /**
     * Bytes per write assumed by played and waitForStartOf. A track's trailing part shorter than
     * this is expected never to be written.
     */
    static final int CHUNK = 4096;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    MainActivity activity;
    /**
     * Added to on the thread writing to the track and read on the test thread, so every access
     * holds its lock.
     */
    final List<byte[]> written = new ArrayList<>();
    /** Milliseconds a write to the AudioTrack takes (a real track's write blocks as it plays). */
    volatile int paceMs = 0;
    /**
     * Records only writes to the activity's current track, compared by reference, then sleeps
     * paceMs to hold up the writer as a real blocking write would.
     */
    final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        if (activity != null && track == activity.audioTrack) {
            synchronized (written) {
                written.add(data);
            }
            try {
                Thread.sleep(paceMs);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the writer thread can still see it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
        }
    };

    /**
     * Every test must call this first: the listener is registered only after the launch, and the
     * activity field must be set before the listener can record anything.
     */
    void start(File media) throws Exception {
        // a new process, as every start of the app is (MainActivity ends its process when destroyed)
        PlaylistsTest.resetManager();
        activity = (MainActivity) StartRun.launch(media, true).get();
        activity.nativeConsThreedAudioPreset(0);
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stop() throws Exception {
        // paceMs is zeroed before stopping, so a writer sleeping in the listener gets back
        // quickly; idle(300) then lets the stop's work run before the next test.
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (activity != null && (activity.isPlaying || activity.isPaused)) {
            paceMs = 0;
            activity.stopPlayback();
            idle(300);
        }
    }

    void waitForEnd() throws InterruptedException {
        // Returns at once if the latest toast already has this text, as it does after tapping
        // backward on the first track.
        waitFor(() -> "No Media Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    int chunks() {
        synchronized (written) {
            return written.size();
        }
    }

    byte[] stream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (written) {
            // Joins the chunks in write order, so a byte-for-byte match shows that nothing was
            // dropped, repeated or reordered.
            written.forEach(chunk -> out.write(chunk, 0, chunk.length));
        }
        return out.toByteArray();
    }

    /** Waits until a chunk written after the first mark chunks is the start of the file's PCM. */
    void waitForStartOf(File wav, int mark) throws Exception {
        // A file shorter than CHUNK is padded with zeros here. Chunks before mark are ignored, so
        // an earlier play of the same file does not count; callers take mark from chunks() just
        // before the click.
        byte[] first = Arrays.copyOf(pcm(wav), CHUNK);
        waitFor(() -> {
            synchronized (written) {
                return written.subList(mark, written.size()).stream().anyMatch(c -> Arrays.equals(first, c));
            }
        });
    }

    /** The samples of a WAV's data chunk. */
    static byte[] pcm(File wav) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the 12-byte RIFF header, then jumps over each chunk by its 8-byte header plus its
        // size. In album's files the format chunk at 12 has size 16, so the data chunk is found at
        // 36 and its samples start at 44. A file with no data chunk runs past the end and getInt
        // throws.
        int at = 12;
        while (b.getInt(at) != 0x61746164) {
            at += 8 + b.getInt(at + 4);
        }
        return Arrays.copyOfRange(b.array(), at + 8, at + 8 + b.getInt(at + 4));
    }

    /** The part of a file's PCM the player writes: its whole chunks. */
    static byte[] played(byte[] pcm) {
        // Rounds down to whole chunks: 10000 bytes give 8192.
        return Arrays.copyOf(pcm, pcm.length / CHUNK * CHUNK);
    }

    static File sample(String album, String title) {
        return new File(DeviceMedia.SAMPLE, "Music/Nordlys/" + album + "/" + title + ".wav");
    }

    /** A media folder with the album "Long Album" of WAVs of noise (22050 Hz stereo), seconds long. */
    File album(int seconds, String... titles) throws Exception {
        File dir = new File(temp.getRoot(), "Music/Tester/Long Album");
        dir.mkdirs();
        // A fixed seed gives the same bytes on every run, yet each title differs, since the
        // generator carries on from one file to the next.
        Random random = new Random(7);
        for (String title : titles) {
            // A 44-byte header plus 4 bytes per frame (2 channels of 16 bits) at 22050 frames a
            // second: 10 seconds give 882000 data bytes.
            ByteBuffer wav = ByteBuffer.allocate(44 + seconds * 22050 * 4).order(ByteOrder.LITTLE_ENDIAN);
            // Chunk ids and sizes, PCM format code 1, 2 channels, 22050 Hz, byte rate 88200, block
            // align 4 and 16 bits, followed by the data chunk's id and size.
            wav.putInt(0x46464952).putInt(wav.capacity() - 8).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                    .putShort((short) 1).putShort((short) 2).putInt(22050).putInt(22050 * 4).putShort((short) 4)
                    .putShort((short) 16).putInt(0x61746164).putInt(wav.capacity() - 44);
            byte[] noise = new byte[wav.remaining()];
            random.nextBytes(noise);
            Files.write(new File(dir, title + ".wav").toPath(), wav.put(noise).array());
        }
        return new File(dir, titles[0] + ".wav");
    }

    /** Taps the play button on an album's cell in the albums grid. */
    void playAlbum(String name) {
        // Cells are built from the adapter rather than taken from the grid's laid-out children, so
        // any album is found; the click on the built cell works only because getView gives its
        // play view a listener.
        GridView grid = (GridView) activity.findViewById(R.id.albumsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.txt_libAlbum)).getText().toString().trim())) {
                cell.findViewById(R.id.playAlbum).performClick();
                return;
            }
        }
        throw new AssertionError("no album " + name);
    }

    void openPlayer() throws Exception {
        // A touch down inside the docked bar opens the full player; idle(50) lets the work it
        // posts run before the check.
        touch(activity.findViewById(R.id.dockedAudioPlayer), MotionEvent.ACTION_DOWN, 5, 5);
        idle(50);
        assertEquals(View.VISIBLE, activity.playerLayout.getVisibility());
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and meta state is 0; the event is recycled once the view
        // has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int icon(int id) {
        // The drawable's resource id, read from its Robolectric shadow, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The album's two tracks must be written back to back in order, whole chunks only, and the
     * screen must then show the last track with the play icon.
     */
    @Test
    public void albumPlayButtonPlaysEachTrackToTheEndOfTheList() throws Exception {
        start(DeviceMedia.SAMPLE);
        playAlbum("Fjord Suite");
        assertEquals("Evening Tide", text(R.id.songName));
        assertEquals("Evening Tide", text(R.id.dockedSong));
        assertEquals("Fjord Suite | Nordlys", text(R.id.Album));
        assertEquals("00 : 00 : 01", text(R.id.rightSeekText));
        waitForEnd();
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(played(pcm(sample("Fjord Suite", "Evening Tide"))));
        expected.write(played(pcm(sample("Fjord Suite", "Morning Tide"))));
        assertArrayEquals(expected.toByteArray(), stream());
        assertEquals("Morning Tide", text(R.id.songName));
        assertEquals("Morning Tide", text(R.id.dockedSong));
        assertEquals("00 : 00 : 01", text(R.id.leftSeekText));
        assertEquals(R.drawable.playred, icon(R.id.play));
    }

    void pauseWith(int button) throws Exception {
        click(button);
        // Checked straight after the click: the pause takes effect at once, not after posted work.
        assertTrue(activity.isPaused);
        assertEquals(R.drawable.playred, icon(R.id.play));
        idle(50);
        // Counted after a 50 ms settle, then 300 ms with no new chunk and an unmoved extractor
        // show that writing stopped.
        int held = chunks();
        long at = activity.audioExtractor.getSampleTime();
        idle(300);
        assertEquals(held, chunks());
        assertEquals(at, activity.audioExtractor.getSampleTime());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, activity.audioTrack.getPlayState());
    }

    void resumeWith(int button) throws Exception {
        int held = chunks();
        click(button);
        // More than five new chunks show that writing really restarted, not just a chunk already
        // on its way.
        waitFor(() -> chunks() > held + 5);
        assertEquals(R.drawable.pause, icon(R.id.play));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, activity.audioTrack.getPlayState());
    }

    @Test
    public void playAndPauseFromPlayerDockAndAlbumScreenResumeWhereItWas() throws Exception {
        File wav = album(30, "Long Tone");
        start(temp.getRoot());
        // A chunk of 4096 bytes holds about 46 ms of audio at 88200 bytes a second; at 10 ms a
        // write, the 646 chunks of 30 s take about 6.5 s, long enough for every pause.
        paceMs = 10;
        // picked as a file: the album name it plays under is read anew, not the album grid's own
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        waitFor(() -> chunks() > 10);
        pauseWith(R.id.play);
        resumeWith(R.id.play);
        pauseWith(R.id.dockedPlay);
        resumeWith(R.id.dockedPlay);
        GridView grid = (GridView) activity.findViewById(R.id.albumsGrid);
        // Opening the album shows its rear face, whose play button must show pause while the track
        // plays.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(View.VISIBLE, activity.albumsFragment.rearFace.getVisibility());
        assertEquals(R.drawable.pausenew, icon(R.id.trackPlay));
        pauseWith(R.id.trackPlay);
        resumeWith(R.id.trackPlay);
        // Tapping play on the album already playing pauses it, and a second tap resumes it.
        playAlbum("Long Album");
        assertTrue(activity.isPaused);
        playAlbum("Long Album");
        assertTrue(activity.isPlaying);
        paceMs = 0;
        waitForEnd();
        // After three pause and resume pairs, the stream must still be the file's whole chunks
        // once, with no gap and no repeat.
        assertArrayEquals(played(pcm(wav)), stream());
    }

    @Test
    public void nextAndPreviousFollowRepeatAndShuffle() throws Exception {
        File[] song = {album(10, "A", "B", "C"), null, null};
        song[1] = new File(song[0].getParentFile(), "B.wav");
        song[2] = new File(song[0].getParentFile(), "C.wav");
        start(temp.getRoot());
        // At 20 ms a write, a 10 s track of about 215 chunks takes over 4 s to write, so no track
        // ends by itself during the steps.
        paceMs = 20;
        playAlbum("Long Album");
        waitForStartOf(song[0], 0);
        click(R.id.backward);
        assertEquals("No Media Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.currentSongIndex);
        // {button, track it plays}: repeat off, then repeat one, then repeat all
        int[][] steps = {{R.id.forward, 1}, {R.id.dockedBackward, 0}, {R.id.repeat, -1}, {R.id.dockedForward, 0},
                {R.id.repeat, -1}, {R.id.backward, 2}, {R.id.forward, 0}};
        for (int[] step : steps) {
            int mark = chunks();
            click(step[0]);
            if (step[1] >= 0) {
                assertEquals(step[1], activity.currentSongIndex);
                assertEquals("ABC".substring(step[1], step[1] + 1), text(R.id.songName));
                waitForStartOf(song[step[1]], mark);
            }
        }
        assertEquals(R.drawable.repeatall, icon(R.id.repeat));
        // Turning shuffle on turns repeat off, and turning repeat on below turns shuffle off, so
        // the two modes are never on together.
        click(R.id.shuffle);
        assertEquals(0, activity.repeatMode);
        assertEquals(1, activity.shuffleMode);
        assertEquals(R.drawable.repeat, icon(R.id.repeat));
        assertEquals(R.drawable.shuffled, icon(R.id.shuffle));
        int mark = chunks();
        click(R.id.forward);
        if (activity.currentSongIndex != 0) {
            // a shuffle landing on the track playing lets it play on
            waitForStartOf(song[activity.currentSongIndex], mark);
        }
        click(R.id.repeat);
        assertEquals(0, activity.shuffleMode);
        assertEquals(1, activity.repeatMode);
        assertEquals(R.drawable.shuffle, icon(R.id.shuffle));
        assertEquals(R.drawable.repeat1, icon(R.id.repeat));
    }

    @Test
    public void draggingTheArcMovesPlaybackToThatPoint() throws Exception {
        byte[] pcm = pcm(album(30, "Long Tone"));
        start(temp.getRoot());
        paceMs = 10;
        playAlbum("Long Album");
        waitFor(() -> chunks() > 10);
        openPlayer();
        View arc = activity.seekArc;
        // A point 60 px left of the arc's center at its middle height; moving 10 px leftwards ends
        // the drag there.
        float x = arc.getWidth() / 2f - 60;
        float y = arc.getHeight() / 2f;
        // at nine o'clock: three quarters of the way round from the top
        touch(arc, MotionEvent.ACTION_DOWN, x + 10, y);
        touch(arc, MotionEvent.ACTION_MOVE, x, y);
        touch(arc, MotionEvent.ACTION_UP, x, y);
        // The text is zero-padded and fixed in format, so string order matches time order; the
        // landing point is 22.5 s.
        waitFor(() -> text(R.id.leftSeekText).compareTo("00 : 00 : 22") > 0);
        paceMs = 0;
        waitForEnd();

        byte[] out = stream();
        int jump = 0;
        // The first byte that differs from the file, rounded down to a whole chunk, is where the
        // seek cut in.
        while (jump < out.length && out[jump] == pcm[jump]) {
            jump++;
        }
        jump = jump / CHUNK * CHUNK;
        // Three quarters of 2646000 bytes is 1984500, a whole number of 4-byte frames.
        int landing = pcm.length * 3 / 4;
        assertTrue("played " + jump + " before the seek", jump > 0 && jump < landing);
        byte[] rest = Arrays.copyOfRange(out, jump, out.length);
        assertArrayEquals(Arrays.copyOfRange(pcm, landing, landing + rest.length), rest);
        // What follows the seek must run on from the landing point to the end of the file's whole
        // chunks, within one chunk.
        assertEquals(played(pcm).length - landing, rest.length, CHUNK);

        // a flush starts the track's head again from 0: the time played does not go back
        long played = activity.playedMicros;
        // One second of frames (22050) above the real head mimics a head that went back, as after
        // a flush; masking with 0xFFFFFFFFL reads the head as an unsigned 32-bit count.
        activity.lastPlaybackHead = (activity.audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL) + 22050;
        activity.updateAudioPosition();
        assertTrue(activity.playedMicros >= played);
    }

    @Test
    public void queueShowsTheListPlaysATappedRowAndHides() throws Exception {
        // 10 s tracks, so the album can't play on to the tapped row before the tap
        File first = album(10, "Beacon", "Breakwater", "Lantern");
        start(temp.getRoot());
        playAlbum("Long Album");
        openPlayer();
        ListView queue = activity.queuePanel;
        // The queue opens only because openPlayer made the player's inner layout visible first.
        click(R.id.playlist);
        assertEquals(View.VISIBLE, queue.getVisibility());
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        String[] titles = {"Beacon", "Breakwater", "Lantern"};
        assertEquals(titles.length, queue.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = queue.getAdapter().getView(i, null, queue);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.trackNameAll)).getText().toString());
        }
        int mark = chunks();
        queue.performItemClick(queue.getAdapter().getView(2, null, queue), 2, 2);
        assertEquals("Lantern", text(R.id.songName));
        assertEquals("Lantern", text(R.id.dockedSong));
        waitForStartOf(new File(first.getParentFile(), "Lantern.wav"), mark);
        click(R.id.done);
        // done hides the queue with GONE; tapping the album art after reopening it must also hide
        // it, though not necessarily with GONE.
        assertEquals(View.GONE, queue.getVisibility());
        assertEquals(View.GONE, activity.doneButton.getVisibility());
        click(R.id.playlist);
        click(R.id.playerAlbumArt);
        assertTrue(queue.getVisibility() != View.VISIBLE);
    }

    @Test
    public void volumeBarsSetTheMusicVolumeAndFollowEachOther() throws Exception {
        start(DeviceMedia.SAMPLE);
        playAlbum("Field Tones");
        openPlayer();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.volumeBar;
        int before = bar.getProgress();
        // A tap at a fifth of the width moves the bar. The music stream volume must equal the
        // bar's progress, and the video volume bar must follow it.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 5f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 5f, bar.getHeight() / 2f);
        assertTrue(bar.getProgress() != before);
        assertEquals(bar.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(bar.getProgress(), activity.volumeBarVideo.getProgress());
    }

    @Test
    public void anUnreadableOrUnsupportedFileShowsItsAlertAndTheAppPlaysOn() throws Exception {
        start(DeviceMedia.SAMPLE);
        // the device can no longer read the first track of the album
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(
                sample("Harbour Lights", "Beacon").getCanonicalPath()), new IllegalArgumentException());
        // and reads this track's audio as MP3, which it has no decoder for
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(new File(DeviceMedia.SAMPLE, "Music/Field Tones/Sine Sweep.wav").getCanonicalPath());
        // The test relies on the shadow keeping one format for the path, so this change is seen by
        // the player's own extractor later; releasing this extractor does not undo it.
        extractor.getTrackFormat(0).setString(MediaFormat.KEY_MIME, "audio/mpeg");
        extractor.release();
        String[][] alerts = {{"Harbour Lights", "Invalid File", "Invalid file name/path."},
                {"Field Tones", "Warning!", "Decoder is not supported for the selected file type"}};
        for (String[] expected : alerts) {
            playAlbum(expected[0]);
            // (the loading dialog is an AlertDialog too)
            waitFor(() -> expected[1].equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertTrue(shadowOf(alert).getMessage().toString().startsWith(expected[2]));
            // The alert must close on its positive button before the next album is tried.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(50);
            assertTrue(!alert.isShowing());
        }
        assertTrue(activity.findViewById(R.id.play).isEnabled());
        // the app still counts the file it could not decode as playing: a first tap stops that
        playAlbum("Fjord Suite");
        playAlbum("Fjord Suite");
        // A mark of 0 looks through the whole stream, since neither failing album wrote any audio.
        waitForStartOf(sample("Fjord Suite", "Evening Tide"), 0);
    }
}
