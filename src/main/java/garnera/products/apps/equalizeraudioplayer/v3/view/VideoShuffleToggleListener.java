/*
 * Video-screen shuffle toggle: it resets repeat to 0 with the video repeat icon, then flips
 * shuffleMode between 0 and 1, and any non-zero value goes back to 0. The mode fields are shared
 * with the audio buttons, whose icons are not updated here.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;

class VideoShuffleToggleListener implements View.OnClickListener {

    VideoShuffleToggleListener(MainActivity activity) {
            this.activity = activity;
    }

@Override
public void onClick(View view) {
    this.activity.videoRepeatButton.setImageResource(R.drawable.repeat);
    this.activity.repeatMode=0;
    if (this.activity.shuffleMode == 0)
    {
        this.activity.videoShuffleButton.setImageResource(R.drawable.shuffled);
        this.activity.shuffleMode= 1;
    }
    else
    {
        this.activity.videoShuffleButton.setImageResource(R.drawable.shuffle);
        this.activity.shuffleMode= 0;
    }
}

final MainActivity activity;
}
