/*
 * Maps a seek bar position to a left elevation angle, sends it to the native side and shows the
 * value the native side reports back. Only changes made by the user are applied.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class ThreedLeftElevationListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView leftElevationText;

    ThreedLeftElevationListener(MainActivity mainActivity, TextView textView) {
        activity = mainActivity;
        leftElevationText = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            // The bar is offset by 90: progress 0 sends -90, 90 sends 0 and 180 sends 90.
            activity.nativeSetThreedAudioLeftEle(progress - 90);
            // The label shows the value read back from the native side rather than the value sent,
            // so any adjustment made there is visible.
            leftElevationText.setText("" + activity.nativeGetThreedAudioLeftEle());
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
