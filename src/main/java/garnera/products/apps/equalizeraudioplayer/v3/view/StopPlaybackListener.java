/*
 * Passes every click straight to the activity's stopPlayback; the clicked view is not used.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class StopPlaybackListener implements View.OnClickListener {

    StopPlaybackListener(MainActivity mainActivity) {
    this.activity = mainActivity;
}

@Override
public void onClick(View view) {
    this.activity.stopPlayback();
}

final MainActivity activity;
}
