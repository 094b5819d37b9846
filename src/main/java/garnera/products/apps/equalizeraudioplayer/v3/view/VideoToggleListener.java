package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class VideoToggleListener implements View.OnClickListener {

    VideoToggleListener(MainActivity activity) {
            this.activity = activity;
    }


@Override
public void onClick(View paramAnonymousView) {
        // Both branches call stopPlayback, so videoMode does not change the result.
        if (activity.videoMode == false){
            this.activity.stopPlayback();
    }
        else {
            this.activity.stopPlayback();
    }
}

final MainActivity activity;
}
