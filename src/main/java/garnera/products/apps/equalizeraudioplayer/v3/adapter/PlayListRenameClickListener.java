/*
 * Opens the rename dialog for the playlist at the captured position, passing the name read from
 * the adapter's items at the moment of the tap.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.view.View;

class PlayListRenameClickListener implements View.OnClickListener {
    final PlayListAdapter adapter;

    final int position;


    PlayListRenameClickListener(PlayListAdapter playListAdapter, int position) {
        adapter = playListAdapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        adapter.showRenameDialog((String) adapter.items.get(position));
    }
}
