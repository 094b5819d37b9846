/*
 * Writes one check box's state into the adapter's checked list, at the row the listener was
 * created for.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * Stores the row's check box state at its position in checked.
 */
class TrackCheckClickListener implements View.OnClickListener {
    final TrackCheckAdapter adapter;

    final int position;

    TrackCheckClickListener(TrackCheckAdapter trackCheckAdapter, int position) {
        adapter = trackCheckAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // state.
        adapter.checked.set(position, ((CheckBox) v).isChecked());
    }
}
