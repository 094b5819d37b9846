/*
 * Plays videos, picked files and audio on a device-like setup: DeviceAudioTrack consumes PCM in
 * real time and DeviceSurfaceView counts the frames posted to the video surface, so pacing,
 * pausing and seeking can be measured in frames and bytes. start() builds a temporary media folder
 * once, by copying sample files and generating longer, untimed and silent MP4s with mp4parser, and
 * then launches MainActivity through StartRun with an ActivityController so each test can drive
 * pause, stop, restart and configuration changes. Tests move through the app with taps, back
 * presses and onActivityResult picks, then wait on frame and byte counts. stop() cancels the three
 * AsyncTasks and waits for them before releasing playback.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.idle;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import device.DeviceAudioTrack;
import device.DeviceMedia;
import device.DeviceSurfaceView;
import device.StartRun;
import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

/** Video, a picked file, back and the lifecycle; the audio track plays in real time (DeviceAudioTrack). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceAudioTrack.class)
public class VideoLifecycleTest {

    /** Movies: Harbour Walk and Quay (2 s, 20 frames), Long Walk (40 s); camera clips with no sample times and with no sound; an album of one WAV; a text file. */
    private static File media;

    /**
     * Kept so the lifecycle tests can pause, stop, restart and rotate the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Volatile because the listener adds to it on the audio thread while the tests read it on the
     * test thread; it is a running total, so tests compare against values taken before an action.
     */
    private volatile int pcmBytes;
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> pcmBytes += data.length;

    @After
    public void stop() throws Exception {
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (main != null) {
            // The three tasks are read into an array first so the wait below checks the same
            // objects that were cancelled.
            AsyncTask<?, ?, ?>[] tasks = {main.audioDecoderTask, main.playbackTask, main.videoDecoderTask};
            for (AsyncTask<?, ?, ?> task : tasks) {
                if (task != null) {
                    task.cancel(true);
                }
            }
            // Playback is released only after no task is RUNNING any more, so the release never
            // overlaps a task's background work.
            waitFor(() -> Arrays.stream(tasks).allMatch(t -> t == null || t.getStatus() != AsyncTask.Status.RUNNING));
            // Called only once every task has stopped running.
            main.releasePlayback();
        }
    }

    @SuppressWarnings("unchecked")
    private void start() throws Exception {
        // The folder is built only while media is null and reused after that, so the MP4
        // generation runs at most once for each loaded copy of this class.
        if (media == null) {
            File dir = Files.createTempDirectory("video-media").toFile();
            File movies = new File(dir, "Movies");
            File album = new File(dir, "Music/Harbour Lights");
            movies.mkdirs();
            album.mkdirs();
            File walk = new File(DeviceMedia.SAMPLE, "Movies/Harbour Walk.mp4");
            Files.copy(walk.toPath(), new File(movies, "Harbour Walk.mp4").toPath());
            // Quay is a byte copy of Harbour Walk, so both last 2 s and have 20 frames.
            Files.copy(walk.toPath(), new File(movies, "Quay.mp4").toPath());
            Files.copy(new File(DeviceMedia.SAMPLE, "Music/Nordlys/Harbour Lights/Beacon.wav").toPath(),
                    new File(album, "Beacon.wav").toPath());
            Files.write(new File(dir, "notes.txt").toPath(), "notes".getBytes());
            Movie sample = MovieCreator.build(walk.getPath());
            Movie longer = new Movie();
            for (Track track : sample.getTracks()) {
                Track[] copies = new Track[20];
                Arrays.fill(copies, track);
                // Twenty copies of each 2 s track appended end to end make Long Walk 40 s long,
                // with sound.
                longer.addTrack(new AppendTrack(copies));
            }
            try (FileOutputStream out = new FileOutputStream(new File(movies, "Long Walk.mp4"))) {
                new DefaultMp4Builder().build(longer).writeContainer(out.getChannel());
            }
            // a camera clip whose video samples carry no times: the first stts (the video's) gets delta 0
            byte[] clip = Files.readAllBytes(walk.toPath());
            int stts = new String(clip, "ISO-8859-1").indexOf("stts");
            // Past the "stts" type come 4 bytes of version and flags, 4 of entry count, 4 of the
            // first entry's sample count, then its sample delta at offset 16; zeroing those 4
            // bytes gives every video sample a duration of 0.
            Arrays.fill(clip, stts + 16, stts + 20, (byte) 0);
            File camera = new File(dir, "DCIM/Camera");
            camera.mkdirs();
            Files.write(new File(camera, "No Times.mp4").toPath(), clip);
            // and one with no sound (20 s): the wall clock paces it
            Movie silent = new Movie();
            for (Track track : sample.getTracks()) {
                // Only the video track ("vide" handler) is copied; ten 2 s copies give 20 s of
                // picture and no audio track.
                if ("vide".equals(track.getHandler())) {
                    Track[] copies = new Track[10];
                    Arrays.fill(copies, track);
                    silent.addTrack(new AppendTrack(copies));
                }
            }
            try (FileOutputStream out = new FileOutputStream(new File(camera, "Silent.mp4"))) {
                new DefaultMp4Builder().build(silent).writeContainer(out.getChannel());
            }
            media = dir;
        }
        ShadowAudioTrack.addAudioDataListener(listener);
        controller = (ActivityController<MainActivity>) StartRun.launch(media, true);
        main = controller.get();
    }

    /** A tap, and the time a user takes before the next one. */
    private static void press(View button) throws InterruptedException {
        button.performClick();
        // The 200 ms idle both runs queued main-thread work and lets the real-time audio and video
        // move on before the next action.
        idle(200);
    }

    private int frames() {
        // The count covers every frame posted to this surface since launch, not just the current
        // video.
        return DeviceSurfaceView.framesShown(main.videoSurfaceView);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The user picks the file at path (in the media folder) from a file browser. */
    private void pick(String path) {
        // Request code 1 and RESULT_OK stand for a successful return from the file browser with a
        // file URI.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(media, path))));
    }

    /** Opens the videos tab and taps the video with this title. */
    private void tapVideo(String title) throws Exception {
        main.findViewById(R.id.VideosView).performClick();
        idle();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.videosGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The title is looked up in the adapter so callers do not depend on the grid's order.
            if (title.equals(((SongInfo) grid.getAdapter().getItem(i)).getTitle())) {
                // A null view is passed; only the position and id reach the click listener.
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no video " + title);
    }

    @Test
    public void tappedVideoPlaysOnTheSurfaceWithItsSoundThenTheChromeHidesAndBackLeaves() throws Exception {
        start();
        tapVideo("Harbour Walk");
        assertEquals(View.VISIBLE, main.videoScreenLayout.getVisibility());
        assertEquals("Harbour Walk", text(R.id.video_name));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());

        // all 20 frames reach the surface in step with the sound, and the end shows the play state
        waitFor(() -> frames() >= 20 && main.isPaused);
        // pcmBytes is checked only as a lower bound, because the total counts every write since
        // the test began.
        assertTrue(pcmBytes >= 61440);
        assertTrue(main.videoSurfaceView.getHolder().getSurface().isValid());

        // Five seconds with no touch hide the header and footer; a tap on the video brings them
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, main.videoHeader.getVisibility());
        assertEquals(View.INVISIBLE, main.videoFooter.getVisibility());
        main.videoScreenLayout.performClick();
        assertEquals(View.VISIBLE, main.videoHeader.getVisibility());
        assertEquals(View.VISIBLE, main.videoFooter.getVisibility());

        // the device turns as asked; the button asks for the other orientation and resizes the picture
        RuntimeEnvironment.setQualifiers("+land");
        // The qualifiers are changed first so configurationChange() delivers the new orientation
        // to the running activity.
        controller.configurationChange();
        main.showHidePortraitButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        // In landscape the button asks for portrait and sets the picture height to a third of its
        // width.
        assertEquals(main.videoSurfaceView.getWidth() / 3, main.videoSurfaceView.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        main.showHidePortraitButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        // -1 is MATCH_PARENT, so going back to landscape gives the picture the full height again.
        assertEquals(-1, main.videoSurfaceView.getLayoutParams().height);

        main.findViewById(R.id.backVideo).performClick();
        assertEquals(View.INVISIBLE, main.videoScreenLayout.getVisibility());
        // Back from the video screen resets the state to NORMAL and puts the orientation back to
        // portrait.
        assertEquals(PlayerState.NORMAL, main.playbackType);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void videoControlsActOnTheVideoList() throws Exception {
        start();
        tapVideo("Quay");
        waitFor(() -> frames() >= 3);

        // pause holds picture and sound, play carries on
        press(main.videoPlayButton);
        assertFalse(main.isPlaying);
        // A short extra wait lets frames already in flight land before the counts are held.
        idle(200);
        int held = frames();
        int heldPcm = pcmBytes;
        idle(400);
        assertEquals(held, frames());
        assertEquals(heldPcm, pcmBytes);
        press(main.videoPlayButton);
        // More than two new frames proves playback resumed rather than one stray frame arriving.
        waitFor(() -> frames() > held + 2);

        // next and previous step through the grid's list (Harbour Walk, Long Walk, Quay) and stop at its ends
        press(main.videoForwardButton);
        // Quay is last in the grid's list, so Next with repeat off stays on it and shows the
        // toast.
        assertEquals("No Media Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Quay", text(R.id.video_name));
        press(main.videoBackwardButton);
        assertEquals("Long Walk", text(R.id.video_name));
        assertTrue(main.currentSongPath.endsWith("Long Walk.mp4"));
        press(main.videoBackwardButton);
        assertEquals("Harbour Walk", text(R.id.video_name));
        // The earlier toast is cleared so the next check can only pass on a fresh toast from the
        // first item.
        ShadowToast.reset();
        press(main.videoBackwardButton);
        assertEquals("No Media Found", ShadowToast.getTextOfLatestToast());

        // repeat one keeps the video, shuffle picks from the list
        press(main.videoRepeatButton);
        // With repeat one, Next replays Harbour Walk instead of moving on.
        press(main.videoForwardButton);
        assertEquals("Harbour Walk", text(R.id.video_name));
        // repeat all steps each way from any video and wraps round at both ends
        press(main.videoRepeatButton);
        // The second press turns on repeat all: three Next presses go round the list back to
        // Harbour Walk, then three Back presses wrap the other way.
        String[] steps = {"Long Walk", "Quay", "Harbour Walk", "Quay", "Long Walk", "Harbour Walk"};
        for (int i = 0; i < steps.length; i++) {
            press(i < 3 ? main.videoForwardButton : main.videoBackwardButton);
            assertEquals(steps[i], text(R.id.video_name));
        }
        press(main.videoShuffleButton);
        // Turning shuffle on resets repeatMode to 0.
        assertEquals(0, main.repeatMode);
        for (int i = 0; i < 3; i++) {
            press(main.videoForwardButton);
            assertTrue(Arrays.asList("Harbour Walk", "Long Walk", "Quay").contains(text(R.id.video_name)));
        }
        // Shuffle is turned off again before the seek part so it plays no part in what follows.
        press(main.videoShuffleButton);

        // the seek bar moves a long video to where it is let go
        main.onBackPressed();
        tapVideo("Long Walk");
        // the surface has counted the earlier videos too; drag once this one plays (its loading is over)
        int shown = frames();
        waitFor(() -> frames() > shown + 2);
        SeekBar bar = main.videoSeekBar;
        // x lies at 75% of the track between the paddings; 0.75 × 40 s = 30 s, so the wait below
        // checks for more than 29 s.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        // Both the decoder position and the played-audio clock must pass 29 s, so picture and
        // sound moved together.
        waitFor(() -> main.currentVideoTimeUs > 29000000L && main.playedMicros > 29000000L);
        int seeked = frames();
        // Frames still arrive after the seek, so playback went on from the new place.
        waitFor(() -> frames() > seeked + 2);
    }

    @Test
    public void pickedFilePlaysByItsType() throws Exception {
        start();
        pick("Movies/Quay.mp4");
        idle();
        assertEquals(View.VISIBLE, main.videoScreenLayout.getVisibility());
        assertEquals("Quay", text(R.id.video_name));
        waitFor(() -> frames() >= 3);
        main.onBackPressed();

        pick("Music/Harbour Lights/Beacon.wav");
        // A WAV file goes to the audio player, not the video screen.
        assertEquals(PlayerState.AUDIO_PLAYING, main.playbackType);
        assertTrue(main.currentSongPath.endsWith("Beacon.wav"));
        int before = pcmBytes;
        waitFor(() -> pcmBytes > before + 20000);

        pick("notes.txt");
        // A file type that is neither audio nor video gets an alert rather than playback.
        assertEquals("Invalid file. This file type not supported..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void videosWithoutSampleTimesOrSoundKeepTheirPace() throws Exception {
        start();
        pick("DCIM/Camera/No Times.mp4");
        // Three frames are enough to show the frame rate has been read by then.
        waitFor(() -> frames() >= 3);
        // 20 frames in 2 s: 100 ms a frame, not the 40 ms used until the rate is read
        assertEquals(100000L, main.videoDecoderTask.frameDurationUs);
        main.onBackPressed();

        // without sound the clock paces the frames, and each pause is left out of it on its own
        int shown = frames();
        pick("DCIM/Camera/Silent.mp4");
        waitFor(() -> frames() > shown + 2);
        // Two rounds check that the second pause is left out of the clock just like the first.
        for (int pause = 0; pause < 2; pause++) {
            press(main.videoPlayButton);
            // At 100 ms a frame, counting the 800 ms pause would add about 8 frames at once when
            // play resumes.
            idle(800);
            int held = frames();
            press(main.videoPlayButton);
            // about 2 frames in the 200 ms since, not a pause's worth at once
            assertTrue(frames() - held < 6);
            waitFor(() -> frames() > held + 2);
        }
    }

    @Test
    public void backClosesOneLayerAtATimeThenAsksToExit() throws Exception {
        start();
        tapVideo("Quay");
        // The effects panel opens on top of the video screen, so the first back must close only
        // the panel.
        main.findViewById(R.id.eQMainVideo).performClick();
        assertTrue(main.effectsPanelShown);
        main.onBackPressed();
        assertFalse(main.effectsPanelShown);
        assertEquals(View.VISIBLE, main.videoScreenLayout.getVisibility());
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.videoScreenLayout.getVisibility());

        main.findViewById(R.id.ALBUMSvIEW).performClick();
        AdapterView<?> albums = (AdapterView<?>) main.findViewById(R.id.albumsGrid);
        albums.performItemClick(null, 0, 0);
        idle();
        main.albumsFragment.tracksList.performItemClick(null, 0, 0);
        idle();
        long now = SystemClock.uptimeMillis();
        // A touch down on the docked player opens the full player layout on its own.
        main.findViewById(R.id.dockedAudioPlayer).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        assertEquals(View.VISIBLE, main.playerLayout.getVisibility());
        main.findViewById(R.id.eQMain).performClick();
        assertTrue(main.effectsPanelShown);

        main.onBackPressed();
        assertFalse(main.effectsPanelShown);
        assertEquals(View.VISIBLE, main.playerLayout.getVisibility());
        main.onBackPressed();
        // The player goes GONE while the album stays turned to its tracks, one layer per back.
        assertEquals(View.GONE, main.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, main.albumsFragment.rearFace.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.albumsFragment.frontFace.getVisibility());
        // Back on the front face with nothing left to close, the next back asks before leaving.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("EXIT?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Confirming the EXIT? dialog finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pausingAndResumingCarriesOnPlaying() throws Exception {
        start();
        tapVideo("Long Walk");
        waitFor(() -> frames() >= 3);
        controller.pause();
        controller.resume();
        int pcm = pcmBytes;
        int shown = frames();
        // Runs the main looper two seconds ahead so resume-time posts are handled before frames
        // and bytes are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both more than five frames and more than 20000 PCM bytes are needed, so picture and
        // sound both went on.
        waitFor(() -> frames() > shown + 5 && pcmBytes > pcm + 20000);
        assertTrue(main.isPlaying);
    }

    @Test
    public void surfaceComingBackRestartsTheVideo() throws Exception {
        start();
        tapVideo("Long Walk");
        waitFor(() -> frames() >= 3);
        VideoDecoderTask first = main.videoDecoderTask;
        // Stopping the activity destroys the surface, which the activity notes in surfaceGone.
        controller.pause().stop();
        assertTrue(main.surfaceGone);
        assertFalse(main.videoSurfaceView.getHolder().getSurface().isValid());
        int pcm = pcmBytes;
        controller.restart().start().resume();
        int shown = frames();
        waitFor(() -> frames() > shown + 5 && pcmBytes > pcm);
        assertFalse(main.surfaceGone);
        // The surface coming back starts a new decoder task rather than reusing the one from
        // before the stop.
        assertNotSame(first, main.videoDecoderTask);
    }
}
