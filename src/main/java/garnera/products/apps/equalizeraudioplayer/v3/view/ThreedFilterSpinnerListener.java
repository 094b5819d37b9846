/*
 * Applies a filter type chosen in a spinner to one of five 3D audio PEQ slots through
 * MainActivity's native setters. The slot number and the current frequency, gain and Q come from
 * one-element arrays shared with the code that built this listener. The chosen position is written
 * back into the shared filter-type array.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class ThreedFilterSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    /**
     * While element 0 is false, a selection event only sets it to true; the event is otherwise
     * ignored.
     */
    final Boolean[] userSelectionFlag;
    final int[] filterTypeHolder;
    final int[] presetNumberHolder;
    final int[] frequencyHolder;
    final float[] gainHolder;
    final float[] qHolder;

    ThreedFilterSpinnerListener(MainActivity mainActivity, Boolean[] userSelectionFlag, int[] filterTypeHolder, int[] presetNumberHolder, int[] frequencyHolder, float[] gainHolder, float[] qHolder) {
        this.mainActivity = mainActivity;
        this.userSelectionFlag = userSelectionFlag;
        this.filterTypeHolder = filterTypeHolder;
        this.presetNumberHolder = presetNumberHolder;
        this.frequencyHolder = frequencyHolder;
        this.gainHolder = gainHolder;
        this.qHolder = qHolder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long itemId) {
        // A selection made while the flag is false, such as one the spinner reports on setup,
        // never reaches native code.
        if (userSelectionFlag[0]) {
            filterTypeHolder[0] = position;
            // A slot number outside 1 to 5 matches no case, so the filter type is stored but not
            // applied.
            switch (presetNumberHolder[0]) {
                case 1:
                    mainActivity.nativeSetThreedAudioPEQ1(filterTypeHolder[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 2:
                    mainActivity.nativeSetThreedAudioPEQ2(filterTypeHolder[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 3:
                    mainActivity.nativeSetThreedAudioPEQ3(filterTypeHolder[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 4:
                    mainActivity.nativeSetThreedAudioPEQ4(filterTypeHolder[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
                case 5:
                    mainActivity.nativeSetThreedAudioPEQ5(filterTypeHolder[0], frequencyHolder[0], gainHolder[0], qHolder[0]);
                    break;
            }
        }
        // The flag is set after the check either way, so clearing it suppresses exactly one
        // selection event.
        userSelectionFlag[0] = true;
    }

    /**
     * When the selection is cleared there is nothing to apply.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
