/*
 * Click handler that keeps the activity it was built with and calls its playNext on every tap. The
 * tapped view is ignored, so one instance can serve any number of buttons.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Audio forward button, in the player and in the docked panel; the step is the activity's playNext.
 */
class ForwardButtonListener implements View.OnClickListener {

    ForwardButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playNext();
    }

    final MainActivity activity;
}
