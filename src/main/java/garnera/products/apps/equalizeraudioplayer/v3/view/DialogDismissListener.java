/*
 * Dialog button handler that runs no code, so pressing its button just lets the dialog close, as
 * AlertDialog buttons do.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    DialogDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
