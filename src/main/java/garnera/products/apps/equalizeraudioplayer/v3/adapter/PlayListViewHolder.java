/*
 * Caches the name, colour, rename and delete views of one playlist cell, kept as the cell's tag by
 * PlayListAdapter.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlayListViewHolder {
    final PlayListAdapter adapter;

    TextView name;


    ImageView deleteIcon;
    ImageView renameIcon;
    ImageView colorView;



    PlayListViewHolder(PlayListAdapter playListAdapter) {
        adapter = playListAdapter;

    }
}
