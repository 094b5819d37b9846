/*
 * Handler that puts AlbumsFragment into track selection: it swaps the visible buttons, clears
 * every check in the playlist adapter, and marks the playlist manager as selecting tracks.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class SelectTracksListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	SelectTracksListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Enters track selection: shows the okay and select-all buttons, clears the checks and turns
	 * repeat-one on. albumsAdapter is redrawn afterwards.
	 */
	public void onClick(View v) {
		playerFragment.okayTracksButton .setVisibility(View.VISIBLE);
		playerFragment.addButton.setVisibility(View.INVISIBLE);
		playerFragment.selectAllButton.setVisibility(View.VISIBLE);
		playerFragment.playButton.setVisibility(View.INVISIBLE);
		playerFragment.playlistAdapter.uncheckAll();
		playerFragment.playlistAdapter.notifyDataSetChanged();
		// The flag is set before albumsAdapter is notified, so any cell it rebuilds reads the new
		// selecting state.
		playerFragment.playlistManager.setSelectingTracks(true);
		playerFragment.albumsAdapter.notifyDataSetChanged();
	}
}
