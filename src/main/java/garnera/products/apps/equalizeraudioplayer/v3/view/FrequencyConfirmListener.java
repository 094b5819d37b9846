/*
 * Reads the typed frequency as a whole number and checks that it lies between 10 and 24000. If it
 * does, it moves the owner's frequency seek bar to match; otherwise it shows a toast.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;
import android.widget.EditText;

class FrequencyConfirmListener implements DialogInterface.OnClickListener {

    final FrequencyEditListener owner;
    final EditText valueInput;

    FrequencyConfirmListener(FrequencyEditListener owner, EditText valueInput) {
        this.owner = owner;
        this.valueInput = valueInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        int frequency;
        try {
            // An empty field or a number too large for an int throws here and ends in the toast.
            frequency = Integer.valueOf(valueInput.getText().toString());
        } catch (NumberFormatException e) {
            owner.mainActivity.showToast("Invalid frequency value. Please choose between 10 and 24000");
            return;
        }
        if (!(frequency < 10 || frequency > 24000)) {
            // Sets the shared flag before the bar moves, so code that reads the same array sees
            // the change as user-made.
            owner.userEditFlag[0] = true;
            // The bar starts at 10, so 10 maps to progress 0 and 24000 to 23990; for example, 1000
            // gives 990.
            owner.frequencySeekBar.setProgress(frequency - 10);
        } else {
            owner.mainActivity.showToast("Invalid frequency value. Please choose between 10 and 24000");
        }
    }
}
