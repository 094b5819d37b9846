/*
 * Sends the seek bar position unchanged to the native bass boost setter and shows the same number
 * in the label. Only drags by the user count, so a `setProgress` call from code neither writes to
 * the native side nor changes the label.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class ThreedBassBoostListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView bassBoostText;

    ThreedBassBoostListener(MainActivity mainActivity, TextView textView) {
        activity = mainActivity;
        bassBoostText = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            activity.nativeSetThreedAudioBassBoost(progress);
            bassBoostText.setText("" + progress);
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
