/*
 * Opens the full player when the docked panel is touched during audio playback, by showing
 * playerLayout and running the activity's slide-up animation.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.MotionEvent;
import android.view.View;

class DockedTouchListener implements View.OnTouchListener {

    DockedTouchListener(MainActivity act) {
        this.act = act;
    }

@Override
public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
{
    // onTouch receives each event of a gesture, so while audio plays the slide-up starts on each
    // of them; in any other playback state nothing happens.
    if (this.act.playbackType == PlayerState.AUDIO_PLAYING) {
        this.act.playerLayout.setVisibility(View.VISIBLE);
        this.act.playerLayout.startAnimation(this.act.slideUpAnimation);
    }
    // Returning false leaves the touch unconsumed, so the view's own click and scroll handling
    // still runs.
    return false;
}

final MainActivity act;
}
