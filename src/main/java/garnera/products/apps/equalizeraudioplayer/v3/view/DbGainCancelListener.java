/*
 * Negative-button handler for the dbGain dialog that runs no code, so pressing it only closes the
 * dialog and leaves the gain untouched.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class DbGainCancelListener implements DialogInterface.OnClickListener {

    final DbGainEditListener owner;

    DbGainCancelListener(DbGainEditListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // do nothing
    }
}
