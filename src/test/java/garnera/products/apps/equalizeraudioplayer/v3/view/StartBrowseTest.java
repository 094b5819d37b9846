/*
 * Boots the app on the sample media folder and drives its library screens through Robolectric,
 * checking what the scan puts into the shared SongListStore and what each tab shows and plays.
 * Every test empties the store first, and most then call start(), which launches the app with the
 * permission granted and keeps the resulting MainActivity in a field. Helpers from MainLooper run
 * the main looper, read text and rows, tap list items and wait for background work. Audio output
 * is measured by a ShadowAudioTrack listener that adds up the PCM bytes written, and tearDown
 * stops playback so no decoder outlives its test.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.idle;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.rows;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.tap;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.text;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import device.DeviceMedia;
import device.StartRun;
import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

@RunWith(RobolectricTestRunner.class)
public class StartBrowseTest {

    /**
     * SongListStore is a singleton, so songs, videos and albums from one test stay in it for the
     * next unless emptyStore clears them.
     */
    private final SongListStore store = SongListStore.getInstance();
    private MainActivity main;
    private final AtomicLong written = new AtomicLong();
    /**
     * Adds the length of every buffer any AudioTrack writes, so a test can wait until sound has
     * actually been produced rather than only asked for.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener pcm = (track, bytes, format) -> written.addAndGet(bytes.length);

    /** Each test finds the store as a fresh process does: empty. */
    @Before
    public void emptyStore() {
        store.clearSongs();
        store.clearCameraVideos();
        store.clearAlbums();
        store.setAllTracks(new ArrayList<SongItem>());
        // Registered per test and removed in stopPlayback; otherwise listeners from earlier tests
        // would pile up and each write would be counted more than once.
        ShadowAudioTrack.addAudioDataListener(pcm);
    }

    @After
    public void stopPlayback() {
        ShadowAudioTrack.removeAudioDataListener(pcm);
        // main stays null when a test never launched the app, so there is nothing to stop.
        if (main != null) {
            main.stopPlayback();
            // Runs the main-thread work that stopping posts before the next test starts.
            idle();
        }
    }

    private MainActivity start() throws Exception {
        // The second argument is true here and false in startDeniedOpensMainWithNothingLoaded, the
        // only difference between a scanned start and an empty one.
        main = (MainActivity) StartRun.launch(DeviceMedia.SAMPLE, true).get();
        return main;
    }

    private String shown(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private static String sample(String path) throws Exception {
        // Canonicalising makes these paths compare equal to the ones the scan stores, even when
        // SAMPLE contains relative parts or symlinks.
        return new File(DeviceMedia.SAMPLE, path).getCanonicalFile().getPath();
    }

    private void assertVideoStarted(String path, String title) throws Exception {
        assertEquals(View.VISIBLE, main.videoScreenLayout.getVisibility());
        assertEquals(title, shown(R.id.video_name));
        assertEquals(path, main.currentSongPath);
        // its video decoder is handed to the thread pool
        waitFor(() -> main.videoDecoderTask != null && main.videoDecoderTask.getStatus() != AsyncTask.Status.PENDING);
    }

    @Test
    public void startGrantedScansShowsLoadingAndOpensMain() throws Exception {
        start();
        // the loading dialog was shown while the scan ran, and dismissed when MainActivity opened
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());

        // Only the one video under Movies counts as a song entry; the camera clip is kept in its
        // own list.
        assertEquals(1, store.getSongs().size());
        assertEquals(sample("Movies/Harbour Walk.mp4"), store.getSongs().get(0).getPath());
        assertEquals(1, store.getCameraVideos().size());
        assertTrue(store.getCameraVideos().get(0).getPath().contains("/DCIM/Camera/"));
        assertEquals(3, store.getAlbums().size());
        // Six tracks across three albums: one, two and three tracks, matching the counts checked
        // in the albums tab.
        assertEquals(6, store.getAllTracks().size());
    }

    @Test
    public void startDeniedOpensMainWithNothingLoaded() throws Exception {
        main = (MainActivity) StartRun.launch(DeviceMedia.SAMPLE, false).get();

        // With no permission no scan runs, so no loading dialog is ever shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(store.getAlbums().isEmpty() && store.getAllTracks().isEmpty() && store.getSongs().isEmpty());
        assertEquals(0, main.albumsFragment.albumsAdapter.getCount());
    }

    /** With the permission already held the loader scans at once; .amr tracks are left out. */
    @Test
    public void scanLeavesOutAmrTracks() throws Exception {
        DeviceMedia.install(DeviceMedia.SAMPLE);
        String amr = sample("Music/Nordlys/Fjord Suite/Voice Note.amr");
        // Writes straight into the shadow media provider's database, read by reflection, so the
        // .amr row looks like any other track the scanner finds.
        SQLiteDatabase db = ReflectionHelpers.getField(
                ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), "db");
        ContentValues row = new ContentValues();
        row.put("_data", amr);
        row.put("title", "Voice Note");
        row.put("album", "Fjord Suite");
        db.insert("audio", null, row);
        // Giving the .amr file a duration means the file type is the only thing that can keep it
        // out of the scan.
        ShadowMediaMetadataRetriever.addMetadata(amr, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity loader = Robolectric.buildActivity(LoaderOfAllMediaFiles.class).setup().get();
        // The loader finishes itself once the scan is done and MainActivity has been started.
        waitFor(() -> loader.isFinishing());
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Still six with the extra row inserted, so the .amr track was dropped.
        assertEquals(6, store.getAllTracks().size());
        for (SongInfo album : store.getAlbums()) {
            for (Object track : album.getTracks()) {
                assertFalse(((SongItem) track).getPath().endsWith(".amr"));
            }
        }
    }

    @Test
    public void albumsTabShowsAlbumsAndFlipsToTracks() throws Exception {
        start();
        AlbumsFragment albums = main.albumsFragment;
        AbsListView grid = (AbsListView) albums.getView().findViewById(R.id.albumsGrid);
        // Builds the cell for position 1 straight from the adapter, without needing the grid to
        // lay it out.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Fjord Suite", text(cell, R.id.txt_libAlbum));
        assertEquals("Nordlys", text(cell, R.id.txt_libArtist));
        assertEquals("2 songs", text(cell, R.id.txt_tracks));
        assertEquals("3 songs", text(grid.getAdapter().getView(2, null, grid), R.id.txt_tracks));

        // Tapping position 2 (Harbour Lights) turns the grid card over to its track list.
        tap(grid, 2);
        assertEquals(View.VISIBLE, albums.rearFace.getVisibility());
        assertEquals(View.GONE, albums.frontFace.getVisibility());
        assertEquals("Harbour Lights", albums.albumNameView.getText().toString());
        assertEquals(3, albums.tracksList.getAdapter().getCount());

        albums.backButton.performClick();
        idle();
        assertEquals(View.VISIBLE, albums.frontFace.getVisibility());
        // Only "not VISIBLE" is asserted, so hiding the rear face with either GONE or INVISIBLE
        // passes.
        assertTrue(albums.rearFace.getVisibility() != View.VISIBLE);
    }

    @Test
    public void allSongsTabListsEveryTrackAndPlaysTheTappedOne() throws Exception {
        start();
        main.findViewById(R.id.allSongsView).performClick();
        idle();
        AbsListView list = main.songsFragment.songsList;
        ArrayList<String> titles = rows(list, R.id.trackNameAll);
        assertEquals(6, titles.size());
        assertTrue(titles.contains("Sine Sweep") && titles.contains("Lantern"));

        // The index is looked up by title because this test does not depend on the list's sort
        // order.
        int lantern = titles.indexOf("Lantern");
        tap(list, lantern);
        assertEquals(sample("Music/Nordlys/Harbour Lights/Lantern.wav"), main.currentSongPath);
        assertEquals("Lantern", shown(R.id.songName));
        assertEquals("Lantern", shown(R.id.dockedSong));
        // its PCM reaches the AudioTrack
        waitFor(() -> written.get() > 0);
    }

    @Test
    public void cameraAndVideosTabsStartTheTappedVideo() throws Exception {
        start();
        // The tab labels are plain views with click listeners; the click selects the fragment, and
        // idle lets the pager settle.
        main.findViewById(R.id.CameraView).performClick();
        idle();
        AbsListView camera = main.cameraFragment.videosGrid;
        assertEquals(1, camera.getAdapter().getCount());
        tap(camera, 0);
        assertVideoStarted(store.getCameraVideos().get(0).getPath(), "VID_20240614_101500");

        main.findViewById(R.id.VideosView).performClick();
        idle();
        AbsListView videos = main.videosFragment.videosGrid;
        assertEquals(1, videos.getAdapter().getCount());
        tap(videos, 0);
        assertVideoStarted(sample("Movies/Harbour Walk.mp4"), "Harbour Walk");
    }

    @Test
    public void searchFiltersAndOpensEachKindOfResult() throws Exception {
        PlaylistManager playlists = PlaylistManager.getInstance();
        start();
        ArrayList<String> names = new ArrayList<String>();
        names.add("Harbour Mix");
        playlists.savePlaylistNames(names);
        // Album 0 holds a single track, so the playlist opened later lists exactly one.
        playlists.savePlaylist(new ArrayList<SongItem>(store.getAlbums().get(0).getTracks()), "Harbour Mix");
        main.findViewById(R.id.Search).performClick();
        idle();
        SearchFragment search = main.searchFragment;
        AbsListView results = search.listView;

        // Upper case matches the mixed-case names, so the filter ignores case.
        search.searchBox.setText("HARBOUR");
        idle();
        // the album, the video and the playlist named so, in that order
        assertEquals("[Harbour Lights, Harbour Walk, Harbour Mix]", rows(results, R.id.trackNameAll).toString());
        // Results run album, video, playlist; they are opened 0, 2, then 1 because playing the
        // video leaves the search rear face.
        tap(results, 0);
        assertEquals(View.VISIBLE, search.rearFace.getVisibility());
        assertEquals("Harbour Lights", search.albumNameText.getText().toString());
        assertEquals(3, search.tracksList.getAdapter().getCount());
        search.backButton.performClick();
        idle();

        tap(results, 2);
        assertEquals(View.VISIBLE, search.rearFace.getVisibility());
        assertEquals("Harbour Mix", search.albumNameText.getText().toString());
        assertEquals(1, search.tracksList.getAdapter().getCount());
        search.backButton.performClick();
        idle();

        tap(results, 1);
        assertVideoStarted(sample("Movies/Harbour Walk.mp4"), "Harbour Walk");

        search.searchBox.setText("tide");
        idle();
        assertEquals("[Evening Tide, Morning Tide]", rows(results, R.id.trackNameAll).toString());
        // Position 1 is Morning Tide, since the two tide tracks are listed Evening before Morning.
        tap(results, 1);
        assertEquals(sample("Music/Nordlys/Fjord Suite/Morning Tide.wav"), main.currentSongPath);
        assertEquals("Morning Tide", shown(R.id.songName));

        // An empty query shows no results at all rather than the whole library.
        search.searchBox.setText("");
        idle();
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void tabLabelsSwitchThePagerAndASwipeMarksItsTab() throws Exception {
        start();
        TextView[] labels = new TextView[6];
        int[] ids = {R.id.ALBUMSvIEW, R.id.allSongsView, R.id.CameraView, R.id.VideosView, R.id.Playlists, R.id.Search};
        for (int i = 0; i < ids.length; i++) {
            labels[i] = (TextView) main.findViewById(ids[i]);
        }
        LibraryTab[] tabs = {LibraryTab.ALBUMS, LibraryTab.ALL_TRACKS, LibraryTab.CAMERA,
                LibraryTab.VIDEOS, LibraryTab.PLAYLISTS, LibraryTab.SEARCH};
        // Clicking from the last label back to the first checks every tab and leaves the pager on
        // page 0, where the swipe test starts.
        for (int i = labels.length - 1; i >= 0; i--) {
            labels[i].performClick();
            idle();
            assertEquals(i, main.pager.getCurrentItem());
            assertEquals(tabs[i], main.libraryTab);
            assertMarked(labels, i);
        }

        // a finger drags the pager from right to left: it lands on the next page
        View pager = main.pager;
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // The drag goes from 90% to 10% of the width in eight 10% steps over 90 ms, fast and long
        // enough to page forward from page 0 to page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, w * (0.9f - step * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Lets the settle animation run to its end before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals(LibraryTab.ALL_TRACKS, main.libraryTab);
        assertMarked(labels, 1);
    }

    private static void assertMarked(TextView[] labels, int marked) {
        for (int i = 0; i < labels.length; i++) {
            // The marked label must be white; every other label is the grey #acacac.
            int colour = i == marked ? Color.WHITE : Color.parseColor("#acacac");
            assertEquals("label " + i, colour, labels[i].getCurrentTextColor());
            Typeface face = labels[i].getTypeface();
            // A null typeface counts as not bold, so only the marked label may carry the BOLD
            // style.
            assertEquals("label " + i, i == marked, face != null && (face.getStyle() & Typeface.BOLD) != 0);
        }
    }
}
