/*
 * Starts the shown album's tracks through the host after syncing the play button with the playlist
 * manager's state.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.text.TextUtils;
import android.view.View;

class PlayAllClickListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	PlayAllClickListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	/**
	 * The play button shows its active state only while the current playlist plays.
	 */
	public void onClick(View v) {
			if (playerFragment.playlistManager.isPlaying()) {
				playerFragment.setPlayButtonState(true);
			} else {
				playerFragment.setPlayButtonState(false);
			}

			// val stays empty when the current playlist has no songs, so any non-empty album name
			// on screen leads to index 0.
			String val ="";
			if (playerFragment.playlistManager.getPlaylistSongs().size()>0) {
				val =  ((SongItem) (playerFragment.playlistManager.getPlaylistSongs().get(0))). album;
			}

			// Compares the first playlist song's album with the album name on screen: a different
			// album starts the shown tracks at 0, while the same album passes -1.
			if (!TextUtils.equals(val, playerFragment.albumNameView.getText())) {
				playerFragment.host.onSongSelected(playerFragment.tracks, 0);
			} else {
				playerFragment.host.onSongSelected(playerFragment.tracks, -1);
			}
		}
}
