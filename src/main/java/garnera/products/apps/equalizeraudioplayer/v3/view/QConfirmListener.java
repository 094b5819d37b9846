/*
 * Reads the typed Q as a decimal and checks that it lies between 0.5 and 20.0. If it does, it
 * moves the owner's Q seek bar to match; otherwise it shows a toast.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;
import android.widget.EditText;

class QConfirmListener implements DialogInterface.OnClickListener {

    final QEditListener owner;
    final EditText valueInput;

    QConfirmListener(QEditListener owner, EditText valueInput) {
        this.owner = owner;
        this.valueInput = valueInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        float q;
        try {
            // Input such as 1..2 can be typed but fails to parse here, ending in the toast.
            q = Float.valueOf(valueInput.getText().toString());
        } catch (NumberFormatException e) {
            owner.mainActivity.showToast("Invalid Q value. Please choose between 0.5 and 20.0");
            return;
        }
        if (!(q < 0.5 || q > 20.0)) {
            // Sets the shared flag before the bar moves, so readers of the same array see the
            // change as user-made.
            owner.userEditFlag[0] = true;
            // The cast truncates q*2-0.5, so 0.5 gives 0, 1.0 gives 1 (1.5), 1.2 also gives 1
            // (1.9) and 20.0 gives 39 (39.5).
            owner.qSeekBar.setProgress((int) ((q * 2.0) - 0.5));
        } else {
            owner.mainActivity.showToast("Invalid Q value. Please choose between 0.5 and 20.0");
        }
    }
}
