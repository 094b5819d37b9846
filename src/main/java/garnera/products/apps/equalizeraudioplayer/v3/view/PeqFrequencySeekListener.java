/*
 * Turns a seek bar position into a frequency value for one PEQ band, shows it in a label and sends
 * that band's frequency, gain and Q to the native setter for the band number. The one-element
 * arrays are holders shared with other code: only the frequency is written here, and gain, Q, band
 * and index are read as they currently stand.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;
import android.widget.TextView;

class PeqFrequencySeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final Boolean[] changePending;
    final int[] frequencyHolder;
    final TextView valueText;
    final int[] bandNumber;
    final int[] eqIndex;
    final float[] gainHolder;
    final float[] qHolder;

    PeqFrequencySeekListener(MainActivity mainActivity, Boolean[] pending, int[] frequency, TextView textView, int[] band, int[] index, float[] gain, float[] q) {
        activity = mainActivity;
        changePending = pending;
        frequencyHolder = frequency;
        valueText = textView;
        bandNumber = band;
        eqIndex = index;
        gainHolder = gain;
        qHolder = q;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The single `|` means a change made by code applies only while `changePending[0]` is set.
        // A drag by the user always applies.
        if(changePending[0] | fromUser) {
            // Progress is offset by 10, so progress 0 gives 10 and progress 490 gives 500. The
            // seek bar's maximum sets the top value.
            frequencyHolder[0] = progress + 10;
            valueText.setText(frequencyHolder[0] + "");
            // A band number outside 1 to 5 matches no case, so nothing is sent. The label still
            // updates and the flag is still cleared.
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
            // The flag covers one programmatic `setProgress` only. A second one is ignored unless
            // the flag is set again.
            changePending[0] = false;
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
