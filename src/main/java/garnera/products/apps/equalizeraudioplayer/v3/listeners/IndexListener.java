/*
 * A single callback that takes a row index in the all-songs list.
 */
package garnera.products.apps.equalizeraudioplayer.v3.listeners;

/**
 * Plays all songs from index, marking the all-songs list as the one playing.
 */
public interface IndexListener {
    void onPositionChanged(int index);
}
