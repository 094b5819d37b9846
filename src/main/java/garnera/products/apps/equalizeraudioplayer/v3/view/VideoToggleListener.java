package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class VideoToggleListener implements View.OnClickListener {

    VideoToggleListener(MainActivity activity) {
            this.activity = activity;
    }


@Override
public void onClick(View view) {
        // Both branches call togglePlayback, so isPlaying does not change the result.
        if (activity.isPlaying == false){
            this.activity.togglePlayback();
    }
        else {
            this.activity.togglePlayback();
    }
}

final MainActivity activity;
}
