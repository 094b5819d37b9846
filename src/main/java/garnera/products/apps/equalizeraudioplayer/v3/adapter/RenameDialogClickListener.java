/*
 * Handles OK in the rename dialog. It checks the typed name and rejects names already in the saved
 * list. It then renames the playlist in PlaylistManager, swaps the name in the adapter's items and
 * saves the names.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

class RenameDialogClickListener implements DialogInterface.OnClickListener {
    final PlayListAdapter adapter;

    final EditText input;
    final ArrayList playLists;
    final String oldName;


    RenameDialogClickListener(PlayListAdapter playListAdapter, EditText editText, ArrayList arrayList, String oldName2) {
        adapter = playListAdapter;
        input = editText;
        playLists = arrayList;
        oldName = oldName2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String temp = input.getText().toString();
        // Only "" and a single space are refused; a name of two spaces passes and is echoed in a
        // toast.
        if (!temp.equals(null) && !temp.equals("") && !temp.equals(" ")) {
            Toast.makeText(adapter.getContext(), temp, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.getContext(), "Enter Some Valid Text", Toast.LENGTH_SHORT).show();
            return;

        }
        // The check uses the names loaded when the dialog opened, not the adapter's current items.
        if (!playLists.contains(temp)) {
            adapter.player.renamePlaylist(oldName, temp);
            for (int i = 0; i < adapter.items.size(); i++) {
                // Only the entry named oldName changes; "Rock Hits" stays when "Rock" is renamed.
                if (((String) adapter.items.get(i)).equals(oldName)) {
                    String playListID = (String) adapter.items.get(i);
                    // Since the entry equals oldName, replace yields exactly the new name, for
                    // example "Rock" becomes "Jazz".
                    playListID = playListID.replace(oldName, temp);
                    adapter.items.set(i, playListID);
                    break;
                }
            }
            adapter.player.savePlaylistNames(adapter.items);
            adapter.notifyDataSetChanged();
        } else
            Toast.makeText(adapter.getContext(), "PlayList Already Exists", Toast.LENGTH_SHORT).show();
    }
}
