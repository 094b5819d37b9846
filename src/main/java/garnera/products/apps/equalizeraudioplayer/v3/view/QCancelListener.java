/*
 * Negative-button handler for the Q dialog that runs no code, so pressing it just closes the
 * dialog and leaves Q unchanged.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class QCancelListener implements DialogInterface.OnClickListener {

    final QEditListener owner;

    QCancelListener(QEditListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Do nothing
    }
}
