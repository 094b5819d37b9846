/*
 * Removes the track at the captured position from the adapter's items, saves that list under the
 * open playlist's name and refreshes the rows. It also sets the playlist delete flag to false.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.view.View;
import android.widget.Toast;

class TrackDeleteClickListener implements View.OnClickListener {
    final TrackListAdapter adapter;

    final int position;

    TrackDeleteClickListener(TrackListAdapter trackListAdapter, int position) {
        adapter = trackListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.context, "Can't delete Default PlayList", Toast.LENGTH_SHORT).show();
        adapter.player.setPlaylistDeleteShown(false);
        adapter.items.remove(position);
        adapter.player.savePlaylist(adapter.items, adapter.player.getOpenPlaylistName());
        adapter.notifyDataSetChanged();

    }
}
