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
    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
        this.activity.currentSongIndex = paramAnonymousInt;
        this.activity.playSongItem((SongItem) this.activity.audioPlaylist.get(paramAnonymousInt));
    }

    final MainActivity activity;
}
