/*
 * Row tap handler for the search fragment's track list. It passes the fragment's listener the
 * whole currentTracks list together with the tapped position, so the rows on screen must be in
 * currentTracks order.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class SearchTrackClickListener implements AdapterView.OnItemClickListener{
	final SearchFragment fragment;


	SearchTrackClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Plays currentTracks from the tapped position; the list is the one from the last album or
	 * playlist opened.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.listener.playTracks(fragment.currentTracks, position);
	}
}
