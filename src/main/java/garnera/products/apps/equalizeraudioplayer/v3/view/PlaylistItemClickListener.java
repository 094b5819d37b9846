/*
 * Row tap handler for the queue list: it stores the tapped position as the activity's current
 * index and then plays the item at that position. The list's rows must therefore be in
 * audioPlaylist order.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

/**
 * Plays the tapped row of the current playlist; the row position indexes audioPlaylist.
 */
class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    PlaylistItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.currentSongIndex = position;
        // The cast assumes audioPlaylist holds only SongItem objects.
        this.activity.playSongItem((SongItem) this.activity.audioPlaylist.get(position));
    }

    final MainActivity activity;
}
