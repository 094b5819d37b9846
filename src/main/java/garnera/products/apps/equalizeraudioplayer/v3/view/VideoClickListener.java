/*
 * Passes a tapped grid position, together with the fragment's whole video list, to the host's
 * selection callback so it can pick that video.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class VideoClickListener implements AdapterView.OnItemClickListener{
	final VideosFragment fragment;


	VideoClickListener(VideosFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.playbackCallback.onSelectionChanged(fragment.videoList, position);

	}
}
