/*
 * One callback; VideoPlayClickListener calls it with the adapter's filtered list and the tapped
 * row.
 */
package garnera.products.apps.equalizeraudioplayer.v3.listeners;

import java.util.ArrayList;

/**
 * Plays items[position] as video.
 */
public interface SelectionListener {
    void onSelectionChanged(ArrayList items, int position);
}
