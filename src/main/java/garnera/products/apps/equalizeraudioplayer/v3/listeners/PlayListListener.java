/*
 * The three callbacks the album fragment sends to its host, which it holds as this type.
 */
package garnera.products.apps.equalizeraudioplayer.v3.listeners;

import java.util.ArrayList;

/**
 * What the album screen asks of its activity: play a list from a position (-1 toggles play and
 * pause), redraw the header after a face flips, and open the effects dialog.
 */
public interface PlayListListener {
    void onSongSelected(ArrayList items, int position);

    void onFaceFlipped();

    void onControlClicked();
}
