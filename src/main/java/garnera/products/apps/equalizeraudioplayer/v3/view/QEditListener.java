/*
 * On a long press, opens an input dialog for a new Q value. Its Okay button goes to
 * QConfirmListener and its Cancel button to QCancelListener. The confirm listener uses the text
 * field made here, plus this object's activity, shared flag array and seek bar, to report errors
 * or move the bar.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class QEditListener implements View.OnLongClickListener {

    final MainActivity mainActivity;
    /**
     * The flag is a one-element array shared with other holders; the confirm listener sets element
     * 0.
     */
    final Boolean[] userEditFlag;
    final SeekBar qSeekBar;

    QEditListener(MainActivity mainActivity, Boolean[] userEditFlag, SeekBar qSeekBar) {
        this.mainActivity = mainActivity;
        this.userEditFlag = userEditFlag;
        this.qSeekBar = qSeekBar;
    }

    @Override
    public boolean onLongClick(View v) {
        final EditText valueInput = new EditText(mainActivity);
        // Digits and a period are allowed, so fractional Q values can be typed, though nothing
        // stops a second period.
        valueInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
        dialogBuilder.setTitle("Change Q to ");
        dialogBuilder.setView(valueInput);
        dialogBuilder.setPositiveButton("Okay", new QConfirmListener(this, valueInput));
        dialogBuilder.setNegativeButton("Cancel", new QCancelListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
