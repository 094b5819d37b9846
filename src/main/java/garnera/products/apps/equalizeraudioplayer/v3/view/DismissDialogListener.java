/*
 * Dialog button handler that does nothing but close the dialog that was clicked, whatever button
 * index it gets.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
