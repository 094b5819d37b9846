/*
 * Handles OK in the new-playlist dialog. It rejects an empty name, a name of exactly one space and
 * a name already in the list. Otherwise it appends the name, saves the full name list, reloads it
 * and rebuilds the grid adapter around the reloaded list.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.PlayListAdapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

class PlaylistNameListener implements DialogInterface.OnClickListener
{
	final PlaylistFragment fragment;
	final EditText nameInput;
	final ArrayList playlists;

	PlaylistNameListener(PlaylistFragment fragment, EditText input,	ArrayList temp) {
		this.fragment = fragment;
		this.nameInput = input;
		this.playlists = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		String value = nameInput.getText().toString();
		if (value.equals(null) || value.equals("") || value.equals(" ")) {
			Toast.makeText(fragment.getActivity(), "Enter Some Valid Text", Toast.LENGTH_SHORT).show();
		} else {
			// The accepted text is echoed before the duplicate check, so a duplicate name shows
			// two toasts in a row.
			Toast.makeText(fragment.getActivity(), value, Toast.LENGTH_SHORT).show();
			if(playlists.contains(value)){
				Toast.makeText(fragment.getActivity(), "PlayList Already Exists", Toast.LENGTH_SHORT).show();
			}
			else{
				playlists.add(value);
				fragment.store.savePlaylistNames(playlists);
				// The fragment's list is replaced by the reloaded copy, so the grid and later
				// position lookups in PlaylistClickListener use the same list.
				fragment.playlists = fragment.store.loadPlaylistNames();
				fragment.playlistAdapter=new PlayListAdapter(fragment.getActivity(), R.id.playListItem,fragment.playlists);
				fragment.playlistGrid.setAdapter(fragment.playlistAdapter);
				fragment.playlistAdapter.notifyDataSetChanged();
				}
			}
		}
}
