/*
 * Turns a seek bar position into a gain value for one PEQ band, shows it in a label and sends that
 * band's frequency, gain and Q to the native setter for the band number. The one-element arrays
 * are holders shared with other code: only the gain is written here, and the rest are read as they
 * stand. `changePending[0]` lets one change made by code through, and it is cleared after each
 * applied change.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class PeqGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final Boolean[] changePending;
    final float[] gainHolder;
    final TextView valueText;
    final int[] bandNumber;
    final int[] eqIndex;
    final int[] frequencyHolder;
    final float[] qHolder;

    PeqGainSeekListener(MainActivity mainActivity, Boolean[] pending, float[] gain, TextView textView, int[] band, int[] index, int[] frequency, float[] q) {
        activity = mainActivity;
        changePending = pending;
        gainHolder = gain;
        valueText = textView;
        bandNumber = band;
        eqIndex = index;
        frequencyHolder = frequency;
        qHolder = q;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(changePending[0] | fromUser) {
            // Progress is shifted down by 12, so progress 0 gives -12.0, 12 gives 0.0 and 24 gives
            // 12.0. Because progress is an int, the gain always has a zero fraction.
            gainHolder[0] = (float)((double)progress - 12.0);
            // Float concatenation puts one decimal in the label, for example "-3.0".
            valueText.setText(gainHolder[0] + "");
            // A band number outside 1 to 5 sends nothing, but the label and the flag are still
            // updated.
            switch(bandNumber[0]) {
                case 1:
                    activity.nativeSetThreedAudioPEQ1(eqIndex[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 2:
                    activity.nativeSetThreedAudioPEQ2(eqIndex[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 3:
                    activity.nativeSetThreedAudioPEQ3(eqIndex[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 4:
                    activity.nativeSetThreedAudioPEQ4(eqIndex[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 5:
                    activity.nativeSetThreedAudioPEQ5(eqIndex[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
            }
            changePending[0] = false;
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
