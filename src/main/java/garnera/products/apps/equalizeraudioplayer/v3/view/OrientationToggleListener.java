/*
 * Flips between sensor landscape and sensor portrait according to the current configuration,
 * swapping the button icon and resizing the video surface. Other orientation values are only
 * logged.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class OrientationToggleListener implements View.OnClickListener {

    OrientationToggleListener(MainActivity activity) {
        this.activity = activity;
    }

@Override
public void onClick(View view) {
            switch (this.activity.getResources().getConfiguration().orientation)
            {
            default:
                Log.d("my orient", "default val");
                break;
            // Portrait: request sensor landscape and let the container match its parent height.
            case Configuration.ORIENTATION_PORTRAIT:
    		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                this.activity.showHidePortraitButton.setImageResource(R.drawable.exit);
                // Unlike the landscape branch, this changes the existing params in place without
                // calling setLayoutParams.
                this.activity.videoSurfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
     	   	this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                this.activity.showHidePortraitButton.setImageResource(R.drawable.show);
                // The height uses the view's width from its last layout; before any layout
                // getWidth returns 0, and so would the height.
                ViewGroup.LayoutParams params = this.activity.videoSurfaceView.getLayoutParams();
                // Landscape: height becomes a third of the current width, e.g. 1080 px wide
                // gives 360.
                params.height = (this.activity.videoSurfaceView.getWidth() / 3);
                // setLayoutParams hands the edited params back to the view, which requests a new
                // layout.
                this.activity.videoSurfaceView.setLayoutParams(params);
                break;
        }
}

final MainActivity activity;
}
