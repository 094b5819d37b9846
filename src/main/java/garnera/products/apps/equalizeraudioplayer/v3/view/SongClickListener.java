/*
 * Row tap handler for SongsFragment. It passes only the tapped position to the fragment's host;
 * host is assigned in onCreateView before this listener is attached, so it is set whenever a tap
 * arrives.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class SongClickListener implements AdapterView.OnItemClickListener {
	final SongsFragment fragment;


	SongClickListener(SongsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The tapped position indexes all the tracks, the list the activity plays from.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.host.onPositionChanged(position);
	}
}
