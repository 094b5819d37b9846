/*
 * Dialog button handler that calls finish on the stored MainActivity, ending that activity
 * whichever button index is reported.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    ExitConfirmListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.finish();
    }
}
