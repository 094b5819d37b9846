/*
 * Click handler for the second of five preset buttons. It resets all five buttons and highlights
 * its own, writes 2 into the shared preset cell, reads band 2 from the native side into a new
 * EqualizerBand, and copies the filter type, frequency, gain and Q into the spinner, labels and
 * seek bars. The one-element arrays act as mutable cells, so a write reaches every listener built
 * with the same array instances.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import garnera.products.apps.equalizeraudioplayer.v3.model.EqualizerBand;

/**
 * Loads the second PEQ band into the editor controls and marks its button as selected.
 */
class PreLoadPresetTwoListener implements android.view.View.OnClickListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    // Collections of views with which you want this preset button to interact with
    final Button presetButton1;
    /**
     * Background color given to every preset button before the highlight is applied; selectedColor
     * is the one given to this listener's own button.
     */
    final int defaultColor;
    final Button presetButton2;
    final Button presetButton3;
    final Button presetButton4;
    final Button presetButton5;
    final int selectedColor;

    final int[] presetNumberHolder;
    /**
     * Set to false on every click, before any control is changed; no code in this class sets it
     * back to true.
     */
    final Boolean[] userSelectionFlag;

    final Spinner presetSpinner;
    final TextView frequencyText;
    final SeekBar frequencySeekBar;
    final TextView gainText;
    final SeekBar gainSeekBar;
    final TextView qText;
    final SeekBar qSeekBar;

    /**
     * Keeps references only; no view is read or changed until the first click.
     */
    PreLoadPresetTwoListener(MainActivity mainActivity, Button presetButton1, int defaultColor, Button presetButton2, Button presetButton3, Button presetButton4, Button presetButton5, int selectedColor, int[] presetNumberHolder, Boolean[] userSelectionFlag, Spinner presetSpinner, TextView frequencyText, SeekBar frequencySeekBar, TextView gainText, SeekBar gainSeekBar, TextView qText, SeekBar qSeekBar) {
        this.mainActivity = mainActivity;
        this.presetButton1 = presetButton1;
        this.defaultColor = defaultColor;
        this.presetButton2 = presetButton2;
        this.presetButton3 = presetButton3;
        this.presetButton4 = presetButton4;
        this.presetButton5 = presetButton5;
        this.selectedColor = selectedColor;
        this.presetNumberHolder = presetNumberHolder;
        this.userSelectionFlag = userSelectionFlag;
        this.presetSpinner = presetSpinner;
        this.frequencyText = frequencyText;
        this.frequencySeekBar = frequencySeekBar;
        this.gainText = gainText;
        this.gainSeekBar = gainSeekBar;
        this.qText = qText;
        this.qSeekBar = qSeekBar;
    }

    @Override
    public void onClick(View v) {
        presetButton1.setBackgroundColor(defaultColor);
        presetButton2.setBackgroundColor(defaultColor);
        presetButton3.setBackgroundColor(defaultColor);
        presetButton4.setBackgroundColor(defaultColor);
        presetButton5.setBackgroundColor(defaultColor);
        // This must follow the resets, or the highlight would be cleared.
        presetButton2.setBackgroundColor(selectedColor);

        // The filter spinner listener reads this to choose which preset receives user changes.
        presetNumberHolder[0] = 2;

        EqualizerBand equalizerBand = new EqualizerBand();
        // Cleared so the spinner listener does not write back the selection made by code below.
        userSelectionFlag[0] = false;

        // Fills the band in place. The band is created anew on each click, so no value from an
        // earlier load carries over.
        mainActivity.nativeGetThreedAudioPEQ2(equalizerBand);
        // The filter type is used as the spinner position, so the spinner's entries must be listed
        // in the order of the native filter types.
        presetSpinner.setSelection(equalizerBand.getFilterType());
        // A frequency below 10 Hz gives a negative progress, which SeekBar clamps to 0, so the
        // slider and the label can then disagree.
        int frequency = equalizerBand.getFreq();
        frequencyText.setText(frequency + "");
        // Progress is offset from 10 Hz, so 1000 Hz gives 990.
        frequencySeekBar.setProgress(frequency - 10);

        float gain = equalizerBand.getDbGain();
        // Float text always has a decimal part, so a gain of 6 shows as 6.0 while the slider shows
        // 18.
        gainText.setText(gain + "");
        // -12..12 dB maps to 0..24, and the cast truncates, so -3.5 gives 8.
        gainSeekBar.setProgress((int) (gain + 12.0));

        // A Q below 0.5 gives a negative progress that ends at 0 as well. A Q of 1.25 gives 1.5,
        // which truncates to 1.
        float q = equalizerBand.getQ();
        qText.setText(q + "");
        // Q of 0.5 maps to 0 and each 0.5 step adds 1, so Q 2.0 gives 3.
        qSeekBar.setProgress((int) ((q - 0.5) * 2.0));
    }
}
