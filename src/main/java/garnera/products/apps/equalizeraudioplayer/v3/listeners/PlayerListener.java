/*
 * Four callbacks from the search screen. playTrack takes an index alone, while the other play
 * calls take a list and a position in it.
 */
package garnera.products.apps.equalizeraudioplayer.v3.listeners;

import java.util.ArrayList;

/**
 * What the search screen asks of its activity: play one of all the songs by its index, play a
 * list of tracks or of videos from a position, and redraw the header after a face flips.
 */
public interface PlayerListener {
    void playTrack(int position);

    void playTracks(ArrayList items, int position);

    void playVideo(ArrayList items, int position);

    void onFaceFlipped();
}
