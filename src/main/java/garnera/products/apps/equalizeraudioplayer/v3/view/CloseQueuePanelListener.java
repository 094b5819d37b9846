/*
 * Hides the queue panel with a slide-right animation when it is shown, leaving it INVISIBLE rather
 * than GONE, and clears effectsPanelShown; a hidden panel is ignored.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class CloseQueuePanelListener implements View.OnClickListener {

    CloseQueuePanelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.queuePanel.isShown()) {
            activity.queuePanel.startAnimation(this.activity.slideRightAnimation);
            activity.queuePanel.setVisibility(View.INVISIBLE);
            activity.effectsPanelShown = false;
        }
    }

    final MainActivity activity;
}
