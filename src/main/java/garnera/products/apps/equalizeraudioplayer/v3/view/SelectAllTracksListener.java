/*
 * Select-all button handler for AlbumsFragment. It only touches the fragment's playlist adapter
 * and buttons, which must already exist when the button is tapped; UncheckAllTracksListener undoes
 * the same button swap.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class SelectAllTracksListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	SelectAllTracksListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Checks every row, replaces select-all with delete, and redraws the list.
	 */
	public void onClick(View view) {
			playerFragment.playlistAdapter.checkAll();
			playerFragment.selectAllButton .setVisibility(View.INVISIBLE);
			playerFragment.deleteButton.setVisibility(View.VISIBLE);
			playerFragment.playButton.setVisibility(View.INVISIBLE);
			// Redrawn last, so every row is rebuilt with its check already set.
			playerFragment.playlistAdapter.notifyDataSetChanged();
		}
}
