/*
 * Deletes the tapped playlist by name, removes it from the adapter's list, saves the remaining
 * names and refreshes the grid. When only one playlist is left, it refuses with a toast instead;
 * both branches keep delete mode on.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.view.View;
import android.widget.Toast;

class PlayListDeleteClickListener implements View.OnClickListener {
    final PlayListAdapter adapter;

    final int position;

    PlayListDeleteClickListener(PlayListAdapter playListAdapter, int position) {
        adapter = playListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.items.size() == 1) {
            Toast.makeText(adapter.context, "Can't delete Default PlayList", Toast.LENGTH_SHORT).show();
            adapter.player.setPlaylistDeleteShown(true);
            adapter.notifyDataSetChanged();

        } else {
            adapter.player.deletePlaylist((String) adapter.items.get(position));
            // remove(int) drops the entry by index; the name was already read above for
            // deletePlaylist.
            adapter.items.remove(position);
            adapter.player.savePlaylistNames(adapter.items);
            adapter.player.setPlaylistDeleteShown(true);

            adapter.notifyDataSetChanged();
        }

    }
}
