package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	ConfirmSelectionListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * Turns repeat-one off, then opens the playlist picker only if at least one row is checked: an
	 * open album's track in playlist mode, else an album of the grid. Otherwise it only shows a toast.
	 */
	public void onClick(View view) {
			playerFragment.playlistManager.setSelectingTracks(false);
			playerFragment.albumsAdapter.notifyDataSetChanged();
			if (((playerFragment.playlistMode ? playerFragment.playlistAdapter.checked : playerFragment.albumsAdapter.selected).contains(Boolean.valueOf(true)))) {
				playerFragment.showPlaylistPicker();
			} else {
				playerFragment.showToast("You have selected nothing!");
			}
		}
}
