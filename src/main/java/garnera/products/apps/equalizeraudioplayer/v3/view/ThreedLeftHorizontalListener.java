/*
 * Maps a seek bar position to a left horizontal angle, sends it to the native side and shows the
 * value the native side reports back. Only changes made by the user are applied.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class ThreedLeftHorizontalListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView leftHorizontalText;

    ThreedLeftHorizontalListener(MainActivity mainActivity, TextView textView) {
        activity = mainActivity;
        leftHorizontalText = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            // The bar is offset by 90: progress 0 sends -90, 90 sends 0 and 180 sends 90.
            activity.nativeSetThreedAudioLeftHor(progress - 90);
            // The label shows the value read back from the native side rather than the value sent,
            // so any adjustment made there is visible.
            leftHorizontalText.setText("" + activity.nativeGetThreedAudioLeftHor());
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
