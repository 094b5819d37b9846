/*
 * Shows the video header and footer if they are hidden and, on every tap, schedules
 * HideControlsTask five seconds later.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Handler;
import android.view.View;

class ControlsTapListener implements View.OnClickListener {

    ControlsTapListener(MainActivity activity) {
            this.activity = activity;
    }

@Override
public void onClick(View view) {
      if (this.activity.videoHeader.getVisibility() == View.INVISIBLE)
      {
          this.activity.videoHeader.setVisibility(View.VISIBLE);
          this.activity.videoFooter.setVisibility(View.VISIBLE);
      }
      // Each tap posts its own task, so repeated taps queue several pending hides.
      new Handler().postDelayed(new HideControlsTask(this), 5000L);
}

final MainActivity activity;
}
