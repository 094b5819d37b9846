/*
 * Two callbacks; onSongSelected passes a playlist's track list with a position in it.
 */
package garnera.products.apps.equalizeraudioplayer.v3.listeners;

import java.util.ArrayList;

/**
 * What the playlists screen asks of its activity: play a playlist's tracks from a position, and
 * redraw the header after a face flips.
 */
public interface QueueListener {
    void onSongSelected(ArrayList items, int position);

    void onFaceFlipped();
}
