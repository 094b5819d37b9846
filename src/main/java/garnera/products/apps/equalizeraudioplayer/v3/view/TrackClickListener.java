/*
 * Passes a tapped track to the host together with the tracks of the last opened playlist, so the
 * host can start from that position.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class TrackClickListener implements AdapterView.OnItemClickListener
{
	final PlaylistFragment fragment;
	
	TrackClickListener(PlaylistFragment playlistFragment) {
		this.fragment = playlistFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
		
		fragment.host.onSongSelected(fragment.tracks, position);
	}
}
