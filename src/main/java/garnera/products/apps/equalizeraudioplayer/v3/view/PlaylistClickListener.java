/*
 * Handles a tap on a playlist in the grid. It loads that playlist's tracks from the shared store
 * into the fragment, then either shows a short notice when the playlist is empty or fills the
 * track list and flips to the track face.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackListAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PlaylistClickListener implements AdapterView.OnItemClickListener
{
	final PlaylistFragment fragment;

	PlaylistClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The grid position indexes fragment.playlists, so that list must be the one the grid
		// adapter was built from.
		fragment.tracks = fragment.store.loadPlaylist((String) fragment.playlists.get(position));
		// An empty playlist keeps the grid showing, but fragment.tracks has already been replaced
		// with the empty list.
		if (fragment.tracks.size() == 0) {
			Toast.makeText(fragment.getActivity(), "Empty Playlist", Toast.LENGTH_SHORT).show();
		} else {
			fragment.playlistTitle.setText((CharSequence) fragment.playlists.get(position));
			fragment.trackAdapter = new TrackListAdapter(fragment.getActivity(), R.layout.cell_track_list_item, fragment.tracks);
			fragment.trackList.setAdapter(fragment.trackAdapter);
			
			fragment.rearFace.startAnimation(fragment.slideUpAnim);
			fragment.rearFace.setVisibility(View.VISIBLE);
			fragment.frontFace.setVisibility(View.GONE);
			fragment.host.onFaceFlipped();
		}
	}
}
