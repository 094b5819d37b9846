/*
 * Reads the typed dbGain as a whole number and checks that it lies between -12 and 12. If it does,
 * it moves the owner's gain seek bar to match; otherwise it shows a toast.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;
import android.widget.EditText;

class DbGainConfirmListener implements DialogInterface.OnClickListener {

    final DbGainEditListener owner;
    final EditText valueInput;

    DbGainConfirmListener(DbGainEditListener owner, EditText valueInput) {
        this.owner = owner;
        this.valueInput = valueInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        int gain;
        try {
            // Integer.valueOf throws on an empty field, a lone minus sign or a decimal such as
            // 1.5, and each of these ends in the toast.
            gain = Integer.valueOf(valueInput.getText().toString());
        } catch (NumberFormatException e) {
            owner.mainActivity.showToast("Invalid dbGain value. Please choose between -12.0 and 12.0");
            return;
        }
        if (!(gain < -12.0 || gain > 12.0)) {
            // Sets the shared flag before the seek bar moves, so code that reads the same array
            // sees the change as user-made.
            owner.userEditFlag[0] = true;
            // The bar is offset by 12, so -12 dB maps to progress 0 and 12 dB to 24; for example,
            // -3 gives 9.
            owner.gainSeekBar.setProgress((int) (gain + 12.0));
        } else {
            owner.mainActivity.showToast("Invalid dbGain value. Please choose between -12.0 and 12.0");
        }
    }
}
