/*
 * Dialog button handler that closes the dialog, then releases MainActivity's playback, and only
 * after that finishes the activity.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.releasePlayback();
        activity.finish();
    }
}
