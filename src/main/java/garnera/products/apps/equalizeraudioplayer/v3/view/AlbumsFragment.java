/*
 * Shows the store's albums in a grid and lets the user save whole albums, or the checked tracks of
 * one album, into a named playlist. onCreateView binds the views and builds the grid over
 * SongListStore's album list. It then gives this fragment to one click listener per control, so
 * those listeners reach its fields and methods directly. showPlaylistPicker offers the saved
 * playlist names. addTracksToPlaylist takes an index into those same names plus a list of Boolean
 * flags, and playlistMode decides whether flag i means album i or track i of tracks.
 * PlaylistManager's selecting-tracks flag is cleared after every save attempt, whatever the
 * outcome.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.AlbumAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackCheckAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.PlayListListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AlbumsFragment extends Fragment {

    Animation slideDownAnimation;
    Animation slideUpAnimation;
    private GridView albumsGrid;
    AlbumAdapter albumsAdapter;
    /**
     * Grid rows are the store's albums, so grid positions index into getAlbums().
     */
    ArrayList<SongInfo> albums;
    /**
     * Tracks of the open album. In playlistMode, addTracksToPlaylist reads element i for flag i,
     * so the flag list must not be longer than this list.
     */
    ArrayList tracks;
    /**
     * Both managers are process-wide singletons, so every screen sharing them sees the same albums
     * and playlists.
     */
    SongListStore library = SongListStore.getInstance();
    PlaylistManager playlistManager = PlaylistManager.getInstance();
    /**
     * Can stay null until a track list has been shown; addTracksToPlaylist checks for null before
     * unchecking.
     */
    TrackCheckAdapter playlistAdapter;
    private Button okayButton;
    TextView artistView;
    TextView albumNameView;
    TextView tracksTitleView;
    public View frontFace;
    /**
     * hideRearFace tests this view's visibility to decide whether a track panel is open.
     */
    public View rearFace;
    ListView tracksList;
    ImageView backButton;
    private ImageView effectsButton;
    ImageView deleteButton;
    ImageView okayTracksButton;
    ImageView selectAllButton;
    ImageView addButton;
    ImageView albumArtView;
    ImageView playButton;
    /**
     * false means the selection flags are per album, true means per track of the open album;
     * hideRearFace resets it to false.
     */
    boolean playlistMode = false;
    private View rootLayout;

    /**
     * The cast means the hosting activity must implement PlayListListener, or onCreateView throws
     * ClassCastException.
     */
    PlayListListener host;

    /**
     * Names are loaded before the dialog opens and handed to CreatePlaylistListener with the input
     * field. There is only a positive button, so dismissing the dialog any other way creates
     * nothing.
     */
    private void showNewPlaylistDialog() {
        final ArrayList playlistNames = playlistManager.loadPlaylistNames();
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Add PlayList");
        dialog.setMessage("Enter PlayList Name");
        final EditText input = new EditText(getActivity());
        dialog.setView(input);
        dialog.setPositiveButton("OK", new CreatePlaylistListener(AlbumsFragment.this,input,playlistNames));
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.albums_fragment, null);

        host = (PlayListListener) getActivity();

        albumArtView = (ImageView) v.findViewById(R.id.tracksAlbumArt);
        backButton = (ImageView) v.findViewById(R.id.back);
        albumNameView = (TextView) v.findViewById(R.id.tracksAlbumName);
        artistView = (TextView) v.findViewById(R.id.tracksArtist);
        tracksTitleView = (TextView) v.findViewById(R.id.txt_tracks);
        tracksList = (ListView) v.findViewById(R.id.tracksList);
        okayButton = (Button) v.findViewById(R.id.okay);
        okayTracksButton = (ImageView) v.findViewById(R.id.okayTracks);
        effectsButton = (ImageView) v.findViewById(R.id.effects);
        selectAllButton = (ImageView) v.findViewById(R.id.selectAll);
        deleteButton = (ImageView) v.findViewById(R.id.delete);
        playButton = (ImageView) v.findViewById(R.id.trackPlay);
        // The play icon is the starting state; setPlayButtonState swaps it later.
        playButton.setImageResource(R.drawable.playnew);
        addButton = (ImageView) v.findViewById(R.id.add);

        // The adapter wraps the same list object the store returned, so grid position i is album i
        // of getAlbums().
        albums = library.getAlbums();
        albumsGrid = (GridView) v.findViewById(R.id.albumsGrid);
        albumsAdapter = new AlbumAdapter(getActivity(), R.layout.cell_albums_grid, R.id.txt_libAlbum, albums);
        albumsGrid.setAdapter(albumsAdapter);

        slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);

        // Each listener gets this fragment and works on its fields, so the views must be bound
        // before any click arrives.
        albumsGrid.setOnItemClickListener(new AlbumClickListener(AlbumsFragment.this));
        tracksList.setOnItemClickListener(new AlbumTrackClickListener(this));
        okayButton.setOnClickListener(new ConfirmSelectionListener(this));
        effectsButton.setOnClickListener(new ControlClickListener(this));
        okayTracksButton.setOnClickListener(new ConfirmTracksListener(this));
        deleteButton.setOnClickListener(new UncheckAllTracksListener(this));
        addButton.setOnClickListener(new SelectTracksListener(this));
        selectAllButton.setOnClickListener(new SelectAllTracksListener(this));
        playButton.setOnClickListener(new PlayAllClickListener(this));
        backButton.setOnClickListener(new AlbumBackListener(this));

        rootLayout = v.findViewById(R.id.rootLayout);
        frontFace = v.findViewById(R.id.frontFace);
        rearFace = v.findViewById(R.id.rearFace);

        return v;
    }

    /**
     * loadPlaylistNames is called twice here and once more in addTracksToPlaylist. The dialog's
     * item index is only valid if every call returns the names in the same order.
     */
    protected void showPlaylistPicker() {
        final String[] playlistNames = (String[]) playlistManager.loadPlaylistNames()
                .toArray(new String[playlistManager.loadPlaylistNames().size()]);
        if (playlistNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select from PlayLists");
            builder.setItems(playlistNames, new ChoiceDialogListener(AlbumsFragment.this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // With no playlists, the user gets a toast and goes straight to creating one.
            showToast("There are no PlayLists...");
            showNewPlaylistDialog();
        }
    }

    /**
     * which indexes the playlist names and toAdd holds one Boolean per album or per track. A null
     * or non-Boolean flag throws, and so does a which outside the name list. Example: album mode
     * with toAdd [false, true] copies every track of album 1.
     */
    protected void addTracksToPlaylist(final int which, ArrayList toAdd) {

        ArrayList selectedTracks = new ArrayList<>();
        ArrayList playlistNames = playlistManager.loadPlaylistNames();

        if (!playlistMode) {

            // Every track of each checked album
            for (int i = 0; i < toAdd.size(); i++) {
                // Position i of toAdd must line up with position i of the store's albums.
                if ((Boolean) toAdd.get(i)) {
                    ArrayList songInfos=((SongInfo) library.getAlbums().get(i)).getTracks();
                    for (int j = 0; j < songInfos.size(); j++) {
                        // Only path, album art, title, genre and album are copied, so year is not
                        // carried into the playlist entry.
                        SongItem s = new SongItem();
                        s.setPath(((SongItem) songInfos.get(j)).getPath());
                        s.setAlbumArt(((SongItem) songInfos.get(j)).getAlbumArt());
                        s.setTitle(((SongItem) songInfos.get(j)).getTitle());
                        s.setGenre(((SongItem) songInfos.get(j)).getGenre());
                        s.setAlbum(((SongItem) songInfos.get(j)).getAlbum());
                        selectedTracks.add(s);
                    }
                }
            }
        } else {
            // Only the checked tracks of the open album
            for (int i = 0; i < toAdd.size(); ++i) {
                if (((Boolean) toAdd.get(i)).booleanValue()) {
                    SongItem track = new SongItem();
                    // The same five fields are copied from the open album's track at the flagged
                    // position.
                    SongItem original = (SongItem) tracks.get(i);
                    track.setAlbumArt(original.getAlbumArt());
                    track.setPath(original.getPath());
                    track.setTitle(original.getTitle());
                    track.setGenre(original.getGenre());
                    track.setAlbum(original.getAlbum());
                    selectedTracks.add(track);
                }
            }
        }
        // The boolean from savePlaylist picks the toast. Album selection is reset only on success,
        // while track checks (once an album has been opened) are cleared either way.
        if (playlistManager.savePlaylist(selectedTracks, (String) playlistNames.get(which))) {
            showToast("Your playlist saved!");
            // The album checkmarks are cleared only after a successful save, so after a failure
            // the user can retry with the same selection.
            albumsAdapter.resetSelection();
            albumsAdapter.notifyDataSetChanged();
        } else {
            showToast("Your playlist saving failed!");
        }
        if (playlistAdapter != null) {
            playlistAdapter.uncheckAll();
            playlistAdapter.notifyDataSetChanged();
        }
        // Runs after every save attempt, so the manager always leaves track-selection state.
        playlistManager.setSelectingTracks(false);

        // Refreshes the grid even when saving failed, after any track checks have been cleared.
        albumsAdapter.notifyDataSetChanged();
    }

    public void showToast(String message) {
        Toast t = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        t.show();
    }

    public void setPlayButtonState(boolean playing) {
        if (playing) {
            // true shows the pause icon and false shows the play icon, so the button always offers
            // the opposite action.
            playButton.setImageResource(R.drawable.pausenew);
        } else {
            playButton.setImageResource(R.drawable.playnew);
        }
    }

    /**
     * Returns true only if the rear face was visible and has now been closed by running the back
     * button's listener. performClick calls that listener synchronously.
     */
    public boolean hideRearFace() {
        boolean isHidden = false;
        if (rearFace.getVisibility() == View.VISIBLE) {
            backButton.performClick();
            playlistMode = false;
            isHidden = true;
        }
        return isHidden;
    }
}
