/*
 * Handles the positive button of the new-playlist dialog by checking the typed name, appending it
 * to the caller's list of playlist names, saving the whole list through the playlist manager and
 * reopening the playlist picker so the new name shows.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

class CreatePlaylistListener implements DialogInterface.OnClickListener {
	final AlbumsFragment playerFragment;
	final EditText input;
	final ArrayList playlists;

	CreatePlaylistListener(AlbumsFragment playerFragment, EditText input, ArrayList playlists) {
		this.playerFragment = playerFragment;
		this.input = input;
		this.playlists = playlists;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		String value = input.getText().toString();
		// Only an empty string or a single space is rejected, so a name of two spaces passes.
		if (value.equals(null) || value.equals("") || value.equals(" ")) {
			Toast.makeText(playerFragment.getActivity(), "Enter Some Valid Text", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(playerFragment.getActivity(), value, Toast.LENGTH_SHORT).show();
		}

		// ArrayList.contains compares with equals, so "Rock" and "rock" count as different
		// playlists and both are kept.
		if (playlists.contains(value)) {
			Toast.makeText(playerFragment.getActivity(), "PlayList Already Exists", Toast.LENGTH_SHORT).show();
			return;
		}

		playlists.add(value);
		playerFragment.playlistManager.savePlaylistNames(playlists);

		playerFragment.showPlaylistPicker();

	}
}
