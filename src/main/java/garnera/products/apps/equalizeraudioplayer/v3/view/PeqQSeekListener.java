/*
 * Turns a seek bar position into a Q value for one PEQ band, shows it in a label and sends that
 * band's frequency, gain and Q to the native setter for the band number. The one-element arrays
 * are holders shared with other code: only the Q is written here, and the others are read as they
 * stand. A change made by code applies only while `changePending[0]` is set, and the flag is
 * cleared after each applied change.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class PeqQSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final Boolean[] changePending;
    final float[] qValueHolder;
    final TextView valueText;
    final int[] bandNumber;
    final int[] eqIndex;
    final int[] frequencyHolder;
    final float[] gainHolder;

    PeqQSeekListener(MainActivity mainActivity, Boolean[] pending, float[] q, TextView textView, int[] band, int[] index, int[] frequency, float[] gain) {
        activity = mainActivity;
        changePending = pending;
        qValueHolder = q;
        valueText = textView;
        bandNumber = band;
        eqIndex = index;
        frequencyHolder = frequency;
        gainHolder = gain;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(changePending[0] | fromUser) {
            // The value is half the progress plus 0.5, so each step adds 0.5. Progress 0 gives
            // 0.5, 1 gives 1.0 and 5 gives 3.0. Any non-negative progress keeps Q at 0.5 or above.
            qValueHolder[0] = (float)((double)((float)((double)progress / 2.0)) + 0.5);
            valueText.setText(qValueHolder[0] + "");
            // A band number outside 1 to 5 sends nothing, but the label and the flag are still
            // updated.
            switch(bandNumber[0]) {
                case 1:
                    activity.nativeSetThreedAudioPEQ1(eqIndex[0], frequencyHolder[0], gainHolder[0], qValueHolder[0]);
                    break;
                case 2:
                    activity.nativeSetThreedAudioPEQ2(eqIndex[0], frequencyHolder[0], gainHolder[0], qValueHolder[0]);
                    break;
                case 3:
                    activity.nativeSetThreedAudioPEQ3(eqIndex[0], frequencyHolder[0], gainHolder[0], qValueHolder[0]);
                    break;
                case 4:
                    activity.nativeSetThreedAudioPEQ4(eqIndex[0], frequencyHolder[0], gainHolder[0], qValueHolder[0]);
                    break;
                case 5:
                    activity.nativeSetThreedAudioPEQ5(eqIndex[0], frequencyHolder[0], gainHolder[0], qValueHolder[0]);
            }
            changePending[0] = false;
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
