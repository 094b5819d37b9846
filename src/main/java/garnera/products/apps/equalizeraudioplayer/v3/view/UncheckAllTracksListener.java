/*
 * Uncheck-all button handler for AlbumsFragment. It reverses SelectAllTracksListener's button
 * swap, with play hidden in both states.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class UncheckAllTracksListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;

	UncheckAllTracksListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Clears all checks and shows select-all again, with the delete and play buttons hidden.
	 */
	public void onClick(View view) {
			playerFragment.playlistAdapter.uncheckAll();
			playerFragment.selectAllButton.setVisibility(View.VISIBLE);
			playerFragment.deleteButton.setVisibility(View.INVISIBLE);
			playerFragment.playButton.setVisibility(View.INVISIBLE);
			// Redrawn last, so every row is rebuilt without its check.
			playerFragment.playlistAdapter.notifyDataSetChanged();
		}
}
