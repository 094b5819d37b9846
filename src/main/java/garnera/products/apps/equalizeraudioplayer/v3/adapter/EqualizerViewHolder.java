/*
 * Holds the name TextView of one equalizer row, stored as the row view's tag.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.TextView;

class EqualizerViewHolder {
    final EqualizerAdapter adapter;
    TextView name;


    EqualizerViewHolder(EqualizerAdapter equalizerAdapter) {
        adapter = equalizerAdapter;
    }
}
