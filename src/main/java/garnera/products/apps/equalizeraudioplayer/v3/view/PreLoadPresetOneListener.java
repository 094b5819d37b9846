/*
 * Click handler for the first of five preset buttons. It writes 1 into the shared loaded cell,
 * lowers the pending flag, then fills a new EqualizerBand from the native side and copies its
 * values into the spinner, labels and sliders. Both arrays are one-element cells shared by
 * reference, so other listeners built with the same instances see these writes.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.EqualizerBand;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Highlights the first preset button and loads band 1 from the native side into the spinner,
 * labels and sliders.
 */
class PreLoadPresetOneListener implements View.OnClickListener {
    final MainActivity activity;
    final Button presetButtonOne;
    final int defaultColor;
    final Button presetButtonTwo;
    final Button presetButtonThree;
    final Button presetButtonFour;
    final Button presetButtonFive;
    final int selectedColor;
    /**
     * One-element cell; this listener only ever writes 1 into it. The other preset listeners write
     * 2 to 5 into their own presetNumberHolder in the same step.
     */
    final int[] peqLoadedFlag;
    /**
     * Set to false on every click; no code in this class sets it back to true.
     */
    final Boolean[] changePending;
    final Spinner frequencySpinner;
    final TextView frequencyText;
    final SeekBar frequencySeek;
    final TextView gainText;
    final SeekBar gainSeek;
    final TextView qText;
    final SeekBar qSeek;

    /**
     * Parameter names differ from the fields: normalColor is stored as defaultColor,
     * highlightColor as selectedColor, loadedFlag as peqLoadedFlag and pending as changePending.
     * The arrays are kept by reference, not copied.
     */
    PreLoadPresetOneListener(MainActivity mainActivity, Button buttonOne, int normalColor, Button buttonTwo, Button buttonThree, Button buttonFour, Button buttonFive, int highlightColor, int[] loadedFlag, Boolean[] pending, Spinner spinner, TextView freqText, SeekBar freqSeek, TextView dbGainText, SeekBar dbGainSeek, TextView qValueText, SeekBar qValueSeek) {
        activity = mainActivity;
        presetButtonOne = buttonOne;
        defaultColor = normalColor;
        presetButtonTwo = buttonTwo;
        presetButtonThree = buttonThree;
        presetButtonFour = buttonFour;
        presetButtonFive = buttonFive;
        selectedColor = highlightColor;
        peqLoadedFlag = loadedFlag;
        changePending = pending;
        frequencySpinner = spinner;
        frequencyText = freqText;
        frequencySeek = freqSeek;
        gainText = dbGainText;
        gainSeek = dbGainSeek;
        qText = qValueText;
        qSeek = qValueSeek;
    }

    public void onClick(View view) {
        // All five buttons are reset before the first one is highlighted, so only one button is
        // ever shown as selected.
        presetButtonOne.setBackgroundColor(defaultColor);
        presetButtonTwo.setBackgroundColor(defaultColor);
        presetButtonThree.setBackgroundColor(defaultColor);
        presetButtonFour.setBackgroundColor(defaultColor);
        presetButtonFive.setBackgroundColor(defaultColor);
        presetButtonOne.setBackgroundColor(selectedColor);
        peqLoadedFlag[0] = 1;
        // A new band on each click, so nothing from an earlier load is carried over.
        EqualizerBand band = new EqualizerBand();
        // This must be cleared before setProgress below. Programmatic changes report fromUser
        // false, so with the flag false the seek listeners make no native writes.
        changePending[0] = false;
        // Fills the band in place before any of its getters is read.
        activity.nativeGetThreedAudioPEQ1(band);
        // The filter type is used directly as the spinner position.
        frequencySpinner.setSelection(band.getFilterType());
        // A frequency below 10 Hz gives a negative progress, which SeekBar clamps to 0, so the
        // slider then no longer matches the label.
        int frequency = band.getFreq();
        frequencyText.setText("" + frequency);
        // These are the inverses of the seek listeners' mappings. Frequency 100 gives progress 90,
        // and a gain of -3.5 gives 8.5, which truncates to 8.
        frequencySeek.setProgress(frequency - 10);
        float gain = band.getDbGain();
        // Float text always has a decimal part, so a gain of 6 shows as 6.0 while the slider shows
        // 18.
        gainText.setText("" + gain);
        gainSeek.setProgress((int)(gain + 12.0));
        // A Q below 0.5 also ends at progress 0, and a Q of 1.25 gives 1.5, which truncates to 1.
        float q = band.getQ();
        qText.setText("" + q);
        // A Q of 2.0 gives progress 3. The labels show the exact native values, while the sliders
        // may show truncated ones.
        qSeek.setProgress((int)((q - 0.5) * 2.0));
    }
}
