/*
 * Plays an album's track list from the tapped row through the fragment's host, after first
 * switching the play button to its pause image.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;
import android.widget.AdapterView;

class AlbumTrackClickListener implements AdapterView.OnItemClickListener{
	final AlbumsFragment playerFragment;


	AlbumTrackClickListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Sets the pause icon first, then plays tracks starting at the tapped position.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		playerFragment.playButton.setImageResource(R.drawable.pausenew);
		// position is a row index into the fragment's tracks list, not -1, so this starts a track
		// rather than toggling play and pause.
		playerFragment.host.onSongSelected(playerFragment.tracks, position);

	}
}
