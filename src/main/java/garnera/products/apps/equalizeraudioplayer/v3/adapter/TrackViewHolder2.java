package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for a track row, stored as its tag.
 */
class TrackViewHolder2 {
    final TrackListAdapter adapter;
    CheckBox checkBox;
    ImageView deleteIcon;
    TextView name;


    TrackViewHolder2(TrackListAdapter trackListAdapter) {
        adapter = trackListAdapter;
    }
}
