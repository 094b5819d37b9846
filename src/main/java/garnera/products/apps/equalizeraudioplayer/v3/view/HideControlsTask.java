/*
 * Posted by ControlsTapListener after a delay, this task calls the activity's hideControls only
 * while the video footer is still visible.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class HideControlsTask implements Runnable {

         HideControlsTask(ControlsTapListener listener) {
        this.listener = listener;
    }

@Override
public void run() {
              if (this.listener.activity.videoFooter.getVisibility() == View.VISIBLE)
              {
              this.listener.activity.hideControls();
              }
              return;
            }

final ControlsTapListener listener;
}
