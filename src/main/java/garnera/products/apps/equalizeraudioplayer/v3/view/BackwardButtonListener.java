/*
 * Keeps no state of its own and sends every click to the activity, so one instance type serves
 * both buttons.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Audio backward button, in the player and in the docked panel; the step is the activity's
 * playPrevious.
 */
class BackwardButtonListener implements View.OnClickListener {

    BackwardButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playPrevious();
    }

    final MainActivity activity;
}
