/*
 * Negative-button handler for the frequency dialog that runs no code, so pressing it only closes
 * the dialog and leaves the frequency unchanged.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class FrequencyCancelListener implements DialogInterface.OnClickListener {

    final FrequencyEditListener owner;

    FrequencyCancelListener(FrequencyEditListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // do nothing
    }
}
