/*
 * Caches a row's check box, delete icon and title so that rebinding a recycled row skips the view
 * lookups; it also keeps the adapter that made it.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for a track row, stored as its tag.
 */
class TrackListViewHolder {
    final TrackListAdapter adapter;
    CheckBox checkBox;
    ImageView deleteIcon;
    TextView name;


    TrackListViewHolder(TrackListAdapter trackListAdapter) {
        adapter = trackListAdapter;
    }
}
