package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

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
            // Undefined orientation is only logged; nothing changes.
            default:
                Log.d("my orient", "default val");
                break;
            // Portrait (1): request sensor landscape and let the container match its parent height
            // (-1).
            case 1:
    		this.activity.setRequestedOrientation(6);
                this.activity.showHidePortraitButton.setImageResource(R.drawable.exit);
                this.activity.videoSurfaceView.getLayoutParams().height = -1;
                break;
            case 2:
     	   	this.activity.setRequestedOrientation(7);
                this.activity.showHidePortraitButton.setImageResource(R.drawable.show);
                ViewGroup.LayoutParams params = this.activity.videoSurfaceView.getLayoutParams();
                // Landscape (2): height becomes a third of the current width, e.g. 1080 px wide
                // gives 360.
                params.height = (this.activity.videoSurfaceView.getWidth() / 3);
                this.activity.videoSurfaceView.setLayoutParams(params);
                break;
        }
}

final MainActivity activity;
}
