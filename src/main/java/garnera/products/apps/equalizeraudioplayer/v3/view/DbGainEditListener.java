/*
 * On a long press, opens an input dialog for a new dbGain value. Its Okay button goes to
 * DbGainConfirmListener and its Cancel button to DbGainCancelListener. The confirm listener reads
 * the text field created here and writes through this object's mainActivity, flag array and seek
 * bar, so all three must be supplied at construction.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class DbGainEditListener implements View.OnLongClickListener {

    final MainActivity mainActivity;
    /**
     * The flag is a one-element array so that listeners holding the same array share it; the
     * confirm listener sets element 0.
     */
    final Boolean[] userEditFlag;
    final SeekBar gainSeekBar;

    DbGainEditListener(MainActivity mainActivity, Boolean[] userEditFlag, SeekBar gainSeekBar) {
        this.mainActivity = mainActivity;
        this.userEditFlag = userEditFlag;
        this.gainSeekBar = gainSeekBar;
    }

    @Override
    public boolean onLongClick(View v) {
        final EditText valueInput = new EditText(mainActivity);
        // Only digits and a minus sign can be typed, with no decimal point, which matches the
        // whole-number parse in the confirm listener.
        valueInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
        dialogBuilder.setTitle("Change dbGain to ");
        dialogBuilder.setView(valueInput);
        dialogBuilder.setPositiveButton("Okay", new DbGainConfirmListener(this, valueInput));
        dialogBuilder.setNegativeButton("Cancel", new DbGainCancelListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
