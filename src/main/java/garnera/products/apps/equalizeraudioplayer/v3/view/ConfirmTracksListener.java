/*
 * Finishes track selection on the album screen. It restores the buttons, then either opens the
 * playlist picker for the checked tracks or clears the checks, and it always ends with selection
 * turned off in PlaylistManager.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ConfirmTracksListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	ConfirmTracksListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Restores the normal buttons. If any row is checked it sets playlistMode and opens the
	 * picker, otherwise it clears all checks. Repeat-one is turned off in both cases.
	 */
	public void onClick(View view) {
			playerFragment.addButton.setVisibility(View.VISIBLE);
			playerFragment.okayTracksButton.setVisibility(View.INVISIBLE);
			playerFragment.selectAllButton.setVisibility(View.INVISIBLE);
			playerFragment.deleteButton.setVisibility(View.INVISIBLE);
			playerFragment.playButton.setVisibility(View.VISIBLE);
			// contains compares with equals, so a single true entry is enough: with checked
			// [false, true, false] the picker opens, and with all false it does not.
			if ((playerFragment.playlistAdapter.checked.contains(Boolean.valueOf(true)))) {
				playerFragment.playlistMode = true;
				playerFragment.showPlaylistPicker();
			} else {
				playerFragment.showToast("You have selected nothing!");
				playerFragment.playlistAdapter.uncheckAll();
			}
			playerFragment.playlistAdapter.notifyDataSetChanged();
			// Turned off before albumsAdapter redraws, so album rows are drawn outside selection
			// mode.
			playerFragment.playlistManager.setSelectingTracks(false);
			playerFragment.albumsAdapter.notifyDataSetChanged();
		}
}
