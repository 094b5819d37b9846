/*
 * Gives the player a search screen with two faces: the front lists results, and the rear lists the
 * tracks of a chosen album or playlist. onCreateView snapshots the library and the saved playlists
 * into four lists of SongItem rows. On every keystroke filterSearch rebuilds the results and marks
 * each hit's album field with its kind. SearchResultClickListener reads that mark to play a track
 * or video or to flip to the rear face, and BackToFrontListener or handleBackPress flips back. The
 * hosting activity acts as the PlayerListener that receives play requests and flip notices.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.PlaylistAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackCheckAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackListAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.PlayerListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

public class SearchFragment extends Fragment {

	/**
	 * Shared singletons: the library supplies tracks, albums and videos, and the playlist manager
	 * supplies saved playlist names and their contents.
	 */
	SongListStore musicLibrary = SongListStore.getInstance();
	PlayerListener listener;
	ListView listView, tracksList;
	EditText searchBox;
	/**
	 * allTracks, albums, videos and playlists are the searchable rows, built once per view, and
	 * searchResults holds the current hits. songs is the library's own track list, used to turn a
	 * hit back into a library index, and currentTracks backs the rear list.
	 */
	ArrayList searchResults , allTracks, albums, videos, currentTracks, playlists, songs;
	TrackCheckAdapter trackAdapter;
	TrackListAdapter playlistAdapter;
	PlaylistManager player = PlaylistManager.getInstance();
	PlaylistAdapter searchAdapter;
	public  View frontFace, rearFace;
	ImageView backButton, albumArt;
	TextView albumNameText,artistText;
	Animation slideUpAnim,slideDownAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_layout, null);

		// The cast throws ClassCastException unless the hosting activity implements
		// PlayerListener.
		listener = (PlayerListener)getActivity();

		listView = (ListView) view.findViewById(R.id.searchList);
		tracksList = (ListView) view.findViewById(R.id.tracksList);
		albumArt = (ImageView) view.findViewById(R.id.tracksAlbumArt);
		albumNameText = (TextView)view.findViewById(R.id.tracksAlbumName);
		artistText = (TextView)view.findViewById(R.id.tracksArtist);
		backButton = (ImageView) view.findViewById(R.id.back);

		searchResults = new ArrayList();
		albums = new ArrayList();
		videos = new ArrayList();
		allTracks = new ArrayList();currentTracks = new ArrayList();
		playlists = new ArrayList();

		songs = musicLibrary.getAllTracks();

		slideDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
		slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);

		// Builds new SongItems from all the tracks, so the "Track" tag that filtering writes
		// into album lands on these items and not on the library entries.
		for(int i=0;i<musicLibrary.getAllTracks().size(); i++){
			SongItem songItem = new SongItem();
			songItem.setTitle(musicLibrary.getAllTracks().get(i).getTitle());
			songItem.setPath(musicLibrary.getAllTracks().get(i).getPath());
			songItem.setAlbumArt(musicLibrary.getAllTracks().get(i).getAlbumArt());
			songItem.setGenre(musicLibrary.getAllTracks().get(i).getGenre());
			allTracks.add(songItem);
		}
		// Album rows reuse fields: title holds the album name, albumArt its art, album the "Album
		// N Songs" label, and genre the row's index into getAlbums(). Example: the third
		// album with 12 tracks gets genre "2" and album "Album 12 Songs".
		for(int i=0;i<musicLibrary.getAlbums().size(); i++){
			SongItem songItem = new SongItem();
			songItem.setTitle(musicLibrary.getAlbums().get(i).getAlbum());
			songItem.setAlbumArt(musicLibrary.getAlbums().get(i).getAlbumArt());
			songItem.setAlbum("Album "+musicLibrary.getAlbums().get(i).getTracks().size()+" Songs");
			songItem.setGenre(String.valueOf(i));
			albums.add(songItem);
		}
	    // Video rows keep the display name in albumArt, because the click handler finds the video
	    // again by that name.
	    for(int i=0;i<musicLibrary.getSongs().size(); i++){
			SongItem songItem = new SongItem();
			songItem.setTitle(musicLibrary.getSongs().get(i).getTitle());
			songItem.setAlbumArt(musicLibrary.getSongs().get(i).getDisplayName());
			videos.add(songItem);
		}
	    // Playlist rows keep the name in title and their index into loadPlaylistNames() in genre,
	    // which the click handler compares against to load that playlist.
	    for(int i=0;i<player.loadPlaylistNames().size(); i++){
			SongItem songItem = new SongItem();
			songItem.setTitle(player.loadPlaylistNames().get(i));
			songItem.setGenre(String.valueOf(i));
			playlists.add(songItem);
		}
		searchBox = (EditText) view.findViewById(R.id.search);
		searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Every edit, including deleting the last character, reruns the full search on the
			// whole text of the box.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterSearch(searchBox.getText().toString());
			}
		});

		listView.setOnItemClickListener(new SearchResultClickListener(this));
		backButton.setOnClickListener(new BackToFrontListener(this));
		frontFace = view.findViewById(R.id.frontFace);
		rearFace = view.findViewById(R.id.rearFace);
		tracksList.setOnItemClickListener(new SearchTrackClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Matching is a case-insensitive substring test in the default locale, scanned in the order
	 * tracks, albums, videos, playlists, so results keep that grouping. Example: typing "Lo"
	 * matches a track titled "Hello" and an album "Low"; the track is tagged "Track", while the
	 * album keeps its "Album N Songs" label.
	 */
	public void filterSearch(String text) {
		String current = text.toLowerCase(Locale.getDefault());
		Log.d("TEXT ", current);
		// Clearing first means an empty query yields no results, and the adapter below is still
		// replaced, so the list shows empty.
		searchResults.clear();
		if (current.length() != 0) {
			for (int i = 0; i < allTracks.size(); i++) {
				if (((SongItem) allTracks.get(i)).title.toLowerCase(Locale.getDefault()).contains(current)) {
					((SongItem) allTracks.get(i)).setAlbum("Track");
					searchResults.add(allTracks.get(i));
				}
			}
			for (int i = 0; i < albums.size(); i++) {
				if (((SongItem) albums.get(i)).getTitle().toLowerCase(Locale.getDefault()).contains(current)) {
					searchResults.add(albums.get(i));
				}
			}
			for (int i = 0; i < videos.size(); i++) {
				if (((SongItem) videos.get(i)).getTitle().toLowerCase(Locale.getDefault()).contains(current)) {
					((SongItem) videos.get(i)).setAlbum("Video");
					searchResults.add(videos.get(i));
				}
			}
			for (int i = 0; i < playlists.size(); i++) {
				if (((SongItem) playlists.get(i)).getTitle().toLowerCase(Locale.getDefault()).contains(current)) {
					((SongItem) playlists.get(i)).setAlbum("Playlist");
					searchResults.add(playlists.get(i));
				}
			}
		}
		// A fresh adapter is built on each call instead of notifying the old one;
		// SearchResultClickListener uses searchAdapter, so this field must refer to the adapter
		// now shown.
		searchAdapter = new PlaylistAdapter(getActivity(), R.layout.cell_all_songs, R.id.trackNameAll, searchResults, "0");
		listView.setAdapter(searchAdapter);
	}

	/**
	 * Returns true when it has handled back: if the rear face is showing, it clicks the back
	 * button so BackToFrontListener flips to the front. Otherwise it returns false so the caller
	 * handles back.
	 */
	public boolean handleBackPress() {
		if (rearFace.getVisibility() == View.VISIBLE) {
			backButton.performClick();
			return true;
		}
		return false;
	}
}
