/*
 * Maps a seek bar position to a right horizontal angle, sends it to the native side and shows the
 * value the native side reports back. Only changes made by the user are applied.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class ThreedRightHorizontalListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView rightHorizontalText;

    ThreedRightHorizontalListener(MainActivity mainActivity, TextView textView) {
        activity = mainActivity;
        rightHorizontalText = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            // The bar is offset by 90: progress 0 sends -90, 90 sends 0 and 180 sends 90.
            activity.nativeSetThreedAudioRightHor(progress - 90);
            // The label shows the value read back from the native side rather than the value sent,
            // so any adjustment made there is visible.
            rightHorizontalText.setText("" + activity.nativeGetThreedAudioRightHor());
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
