/*
 * Handles a tap on a search result by reading the kind mark in the row's album field. Tracks and
 * videos are played through the host activity, while albums and playlists load their tracks into
 * the rear list and flip the screen to it. The rows are copies, so each is matched back to its
 * library entry by path, album index, display name or playlist index. After every branch it tries
 * to hide the soft keyboard.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackCheckAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackListAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;

class SearchResultClickListener implements AdapterView.OnItemClickListener{
	final SearchFragment fragment;


	SearchResultClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {


		// Album rows carry the "Album N Songs" label set when the rows were built rather than a
		// filter tag, and playlist rows fall through to the final else.
		if ( ((SongItem)fragment.searchResults.get(position)).getAlbum().contains("Track")) {

			// The hit is a copy, so its path is looked up in the library's track list to get the
			// index playTrack expects; if no path matches, nothing plays.
			for(int i = 0; i< fragment.songs.size(); i++){
				if(((SongItem)fragment.songs.get(i)).path.equals(((SongItem)fragment.searchResults.get(position)).path)){
					fragment.listener.playTrack(i);
					break;
				}
			}
			fragment.searchAdapter.notifyDataSetChanged();

		} else if (((SongItem)fragment.searchResults .get(position)).getAlbum().contains("Album")) {

			for(int i=0;i<fragment.musicLibrary.getAlbums().size(); i++){
				// genre holds the album's index as text, for example "2" for the third album, so
				// it is matched against String.valueOf(i).
				if(String.valueOf(i).equals(((SongItem)fragment.searchResults.get(position)).getGenre())){
					fragment.currentTracks = fragment.musicLibrary.getAlbums().get(i).getTracks();
					fragment.trackAdapter = new TrackCheckAdapter(fragment.getActivity(), R.layout.cell_track_list_item, fragment.currentTracks);
					fragment.tracksList.setAdapter(fragment.trackAdapter);
					String alb = fragment.musicLibrary.getAlbums().get(i).getAlbumArt();
					String albumName = fragment.musicLibrary.getAlbums().get(i).getAlbum();
					String artistName = fragment.musicLibrary.getAlbums().get(i).getArtist();

					Glide.with(fragment.getActivity()).load(alb).placeholder(R.drawable.missed).into(fragment.albumArt);
					fragment.artistText.setText(artistName);
					fragment.albumNameText.setText(albumName);
					break;
				} else {
					continue;
				}
			}
			// The flip happens even when no album index matched, and the rear list then keeps
			// whatever it held before.
			fragment.rearFace.startAnimation(fragment.slideUpAnim);
			fragment.rearFace.setVisibility(View.VISIBLE);
			fragment.frontFace.setVisibility(View.GONE);
			fragment.listener.onFaceFlipped();

		} else if (((SongItem)fragment.searchResults.get(position)).getAlbum().contains("Video")) {

			for(int i=0; i< fragment.musicLibrary.getSongs().size(); i++){
				// Video rows store the display name in albumArt, so that is the key compared here.
				if(fragment.musicLibrary.getSongs().get(i).getDisplayName().equals(((SongItem)fragment.searchResults.get(position)).albumArt)){
					fragment.listener.playVideo(fragment.musicLibrary.getSongs(),i);
					break;
				}
			}

		} else {

			// Playlist rows store their index into loadPlaylistNames() in genre, and the name is
			// then read from the fragment's playlists list at the same index.
			for(int i=0;i<fragment.player.loadPlaylistNames().size(); i++){
				if(String.valueOf(i).equals(((SongItem)fragment.searchResults.get(position)).getGenre())){
					// currentTracks is the list SearchTrackClickListener plays from, so it must be set
					// before the rear list can be tapped.
					fragment.currentTracks = fragment.player.loadPlaylist(((SongItem)fragment.playlists.get(i)).title);
					fragment.albumNameText.setText(((SongItem)fragment.playlists.get(i)).title);
					fragment.artistText.setText("");
					Glide.with(fragment.getActivity()).load(Integer.valueOf(R.drawable.missed)).placeholder(R.drawable.missed).into(fragment.albumArt);
					fragment.playlistAdapter = new TrackListAdapter(fragment.getActivity(), R.layout.cell_track_list_item, fragment.currentTracks);
					fragment.tracksList.setAdapter(fragment.playlistAdapter);
				}
			}

			fragment.rearFace.startAnimation(fragment.slideUpAnim);
			fragment.rearFace.setVisibility(View.VISIBLE);
			fragment.frontFace.setVisibility(View.GONE);
			fragment.listener.onFaceFlipped();

		}
		try {
			// getCurrentFocus() returns null when no view has focus; the catch logs that failure
			// instead of letting the tap crash.
			InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.e("KeyBoardUtil", e.toString(), e);
		}
	}
}
