/*
 * Robolectric tests for playlists: creating, renaming and deleting them on the playlists tab,
 * opening one to play or remove tracks, adding album tracks through the picker, and keeping them
 * across a restart. Before each test the PlaylistManager singleton is cleared by reflection and
 * both preference files are emptied. seed writes names before launch, the way stored state would
 * look. answer fills the latest alert dialog's text box and presses OK. Results are checked both
 * through playlistManager's saved data and through the rows shown in the grids.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.idle;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.row;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.rows;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import device.DeviceMedia;
import device.StartRun;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    ActivityController<?> controller;
    MainActivity activity;

    @Before
    public void freshPlaylists() throws Exception {
        // A new process: no manager state from an earlier test, no saved playlists.
        resetManager();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both files are already empty when the app launches.
        app.getSharedPreferences("playlists", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("playlist_tracks", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void stopApp() {
        if (activity != null) {
            // Playback is stopped, and the posted work is run, before teardown.
            activity.stopPlayback();
            idle();
        }
    }

    static void resetManager() throws Exception {
        // The field is static, so set(null, null) clears it without an instance.
        Field instance = PlaylistManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    void launch() throws Exception {
        controller = StartRun.launch(DeviceMedia.SAMPLE, true);
        activity = (MainActivity) controller.get();
    }

    PlaylistFragment openPlaylistsTab() {
        activity.findViewById(R.id.Playlists).performClick();
        idle();
        return activity.playlistFragment;
    }

    /** Types name into the latest dialog's text box and presses OK. */
    static void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    ArrayList<String> savedNames() {
        return activity.playlistManager.loadPlaylistNames();
    }

    ArrayList<String> savedTitles(String playlist) {
        ArrayList<String> titles = new ArrayList<String>();
        for (SongItem song : activity.playlistManager.loadPlaylist(playlist)) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** Saves playlist names as an earlier run of the app left them. */
    static void seed(String... names) {
        // Given the application context here because seed runs before launch().
        PlaylistManager store = PlaylistManager.getInstance();
        store.setContext(RuntimeEnvironment.getApplication());
        store.savePlaylistNames(new ArrayList<String>(Arrays.asList(names)));
    }

    @Test
    public void createFromPlaylistsTab() throws Exception {
        launch();
        PlaylistFragment fragment = openPlaylistsTab();

        fragment.addButton.performClick();
        answer("Road Trip");
        assertEquals(Arrays.asList("Road Trip"), savedNames());
        assertEquals(Arrays.asList("Road Trip"), rows(fragment.playlistGrid, R.id.playListItem));

        // An empty name and a duplicate name are both refused with a toast, and the single saved
        // playlist stays unchanged.
        fragment.addButton.performClick();
        answer("");
        assertEquals("Enter Some Valid Text", ShadowToast.getTextOfLatestToast());
        fragment.addButton.performClick();
        answer("Road Trip");
        assertEquals("PlayList Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Road Trip"), savedNames());
        assertEquals(1, fragment.playlistGrid.getAdapter().getCount());
    }

    @Test
    public void renameRefusesExistingName() throws Exception {
        seed("Rock Hits", "Rock", "Jazz");
        launch();
        PlaylistFragment fragment = openPlaylistsTab();
        ArrayList<SongItem> tracks = new ArrayList<SongItem>();
        tracks.add((SongItem) SongListStore.getInstance().getAllTracks().get(0));
        // "Rock" is given one track, so the rename can be shown to move its tracks as well.
        activity.playlistManager.savePlaylist(tracks, "Rock");

        // Row 1 is "Rock"; renaming it to the existing "Jazz" is refused and the names are left as
        // they were.
        row(fragment.playlistGrid, 1).findViewById(R.id.playListItemRename).performClick();
        answer("Jazz");
        assertEquals("PlayList Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Rock Hits", "Rock", "Jazz"), savedNames());

        // only "Rock" is renamed, not the earlier name that holds it
        row(fragment.playlistGrid, 1).findViewById(R.id.playListItemRename).performClick();
        answer("Blues");
        assertEquals(Arrays.asList("Rock Hits", "Blues", "Jazz"), savedNames());
        assertEquals(Arrays.asList("Rock Hits", "Blues", "Jazz"), rows(fragment.playlistGrid, R.id.playListItem));
        // The track follows the new name, and nothing is left stored under "Rock".
        assertEquals(1, savedTitles("Blues").size());
        assertEquals(0, savedTitles("Rock").size());
    }

    @Test
    public void deleteKeepsTheLastOne() throws Exception {
        seed("Rock", "Jazz");
        launch();
        PlaylistFragment fragment = openPlaylistsTab();

        row(fragment.playlistGrid, 0).findViewById(R.id.playListItemDelete).performClick();
        assertEquals(Arrays.asList("Jazz"), savedNames());
        assertEquals(Arrays.asList("Jazz"), rows(fragment.playlistGrid, R.id.playListItem));

        // The only remaining playlist cannot be deleted, whatever its name.
        row(fragment.playlistGrid, 0).findViewById(R.id.playListItemDelete).performClick();
        assertEquals("Can't delete Default PlayList", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Jazz"), savedNames());
    }

    @Test
    public void openPlayAndRemoveTrack() throws Exception {
        seed("Empty", "Mix");
        launch();
        ArrayList all = SongListStore.getInstance().getAllTracks();
        ArrayList<SongItem> mix = new ArrayList<SongItem>();
        mix.add((SongItem) all.get(0));
        mix.add((SongItem) all.get(1));
        mix.add((SongItem) all.get(2));
        activity.playlistManager.savePlaylist(mix, "Mix");
        PlaylistFragment fragment = openPlaylistsTab();

        // "Empty" has no tracks, so it shows a toast and the front face stays visible instead of
        // opening.
        fragment.playlistGrid.performItemClick(row(fragment.playlistGrid, 0), 0, 0);
        assertEquals("Empty Playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.frontFace.getVisibility());

        tap(fragment.playlistGrid, 1);
        assertEquals(View.VISIBLE, fragment.rearFace.getVisibility());
        assertEquals("Mix", fragment.playlistTitle.getText().toString());
        String[] titles = {mix.get(0).getTitle(), mix.get(1).getTitle(), mix.get(2).getTitle()};
        assertEquals(Arrays.asList(titles), rows(fragment.trackList, R.id.trackName));

        // Tapping the second track plays the playlist from there.
        fragment.trackList.performItemClick(row(fragment.trackList, 1), 1, 1);
        // Playback starts at index 1, with the whole three-track playlist queued.
        assertEquals(mix.get(1).getPath(), activity.currentSongPath);
        assertEquals(titles[1], ((TextView) activity.findViewById(R.id.dockedSong)).getText().toString());
        assertEquals(3, activity.audioPlaylist.size());
        assertEquals(1, activity.currentSongIndex);
        idle();

        // Removing the first track saves the playlist without it.
        row(fragment.trackList, 0).findViewById(R.id.playlistContentDeleteIcon).performClick();
        assertEquals(Arrays.asList(titles[1], titles[2]), rows(fragment.trackList, R.id.trackName));
        assertEquals(Arrays.asList(titles[1], titles[2]), savedTitles("Mix"));
    }

    /** Opens the album named name from the grid and returns its fragment with the rear face shown. */
    AlbumsFragment openAlbum(String name) {
        int position = 0;
        // A linear search by album name; a name that is not in the list runs past the end and
        // throws.
        while (!activity.albumsFragment.albums.get(position).getAlbum().equals(name)) {
            position++;
        }
        AbsListView grid = (AbsListView) activity.findViewById(R.id.albumsGrid);
        tap(grid, position);
        return activity.albumsFragment;
    }

    @Test
    public void addAlbumTracksToPlaylist() throws Exception {
        launch();
        View okay = activity.findViewById(R.id.okay);
        // The okay button stays hidden until an album's tracks are shown.
        assertFalse(okay.isShown());
        AlbumsFragment albums = openAlbum("Harbour Lights");
        ArrayList tracks = albums.tracks;
        assertTrue(okay.isShown());

        // Confirming with nothing chosen says so.
        albums.addButton.performClick();
        albums.okayTracksButton.performClick();
        assertEquals("You have selected nothing!", ShadowToast.getTextOfLatestToast());

        // No playlist yet: the picker asks for a name first (refusing an empty one), then lists it.
        albums.addButton.performClick();
        albums.selectAllButton.performClick();
        albums.okayTracksButton.performClick();
        assertTrue(ShadowToast.showedToast("There are no PlayLists..."));
        // A name of only a space counts as empty and is refused.
        answer(" ");
        assertEquals("Enter Some Valid Text", ShadowToast.getTextOfLatestToast());
        // After the refusal, confirming again asks for a name once more; the new playlist is then
        // the first item in the picker.
        albums.okayTracksButton.performClick();
        answer("Favourites");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Favourites", shadowOf(picker).getItems()[0].toString());
        shadowOf(picker).clickOnItem(0);
        idle();
        assertEquals("Your playlist saved!", ShadowToast.getTextOfLatestToast());
        // Select-all saves every track of the album.
        assertEquals(tracks.size(), savedTitles("Favourites").size());

        // One track checked by hand, confirmed with the Add to Playlist button, into a picked playlist.
        seedName("Single");
        albums.addButton.performClick();
        row(albums.tracksList, 1).findViewById(R.id.checkBoxOfTracks).performClick();
        // The okay button confirms like okayTracksButton, but only track 1 was checked, so only it
        // is saved to "Single".
        okay.performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Favourites", "Single"), Arrays.asList(shadowOf(picker).getItems()));
        shadowOf(picker).clickOnItem(1);
        idle();
        assertEquals(Arrays.asList(((SongItem) tracks.get(1)).getTitle()), savedTitles("Single"));
    }

    /**
     * Appends name to the stored list; the list is read from the manager first, so earlier names
     * are kept.
     */
    void seedName(String name) {
        ArrayList<String> names = savedNames();
        names.add(name);
        activity.playlistManager.savePlaylistNames(names);
    }

    @Test
    public void playlistsSurviveRestart() throws Exception {
        launch();
        AlbumsFragment albums = openAlbum("Fjord Suite");
        albums.addButton.performClick();
        albums.selectAllButton.performClick();
        albums.okayTracksButton.performClick();
        answer("Keep");
        // "Keep" is the only playlist, so it is item 0 in the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ArrayList<String> titles = new ArrayList<String>();
        for (Object track : albums.tracks) {
            titles.add(((SongItem) track).getTitle());
        }

        // The app is closed and started again in a new process.
        controller.pause().stop().destroy();
        activity = null;
        resetManager();
        launch();
        PlaylistFragment fragment = openPlaylistsTab();
        assertEquals(Arrays.asList("Keep"), rows(fragment.playlistGrid, R.id.playListItem));
        tap(fragment.playlistGrid, 0);
        assertEquals(titles, rows(fragment.trackList, R.id.trackName));
    }
}
