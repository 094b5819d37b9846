/*
 * Click handler that stops playback and hides the video screen. It then requests sensor portrait
 * orientation and sets playbackType to PlayerState.NORMAL, leaving the full video screen.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.pm.ActivityInfo;
import android.view.View;

class RestoreOrientationListener implements View.OnClickListener {
    final MainActivity activity;

    RestoreOrientationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerState playerState = PlayerState.NORMAL;
        activity.stopPlayback();
        activity.videoScreenLayout.setVisibility(View.INVISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        activity.playbackType = playerState;
    }
}
