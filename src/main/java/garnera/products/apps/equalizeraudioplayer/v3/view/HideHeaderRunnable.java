/*
 * Delayed task that hides the video controls through the activity's hideControls, but only while
 * the video footer is still visible, so a run after the controls were already hidden does nothing.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Posted 5000 ms after the video header and footer are shown; hides them if the footer is still
 * visible.
 */
class HideHeaderRunnable implements Runnable {

    HideHeaderRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.videoFooter.getVisibility() == View.VISIBLE) {
            this.activity.hideControls();
        }
    }

    final MainActivity activity;
}
