/*
 * Positive-button handler for the storage rationale dialog. It ignores which dialog and button it
 * got and asks again through ActivityCompat on the loader activity it holds; that activity's
 * permission callback receives the outcome.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Rationale dialog's yes button: asks for the storage permission again. The answer arrives in
 * onRequestPermissionsResult.
 */
class PermissionDialogListener implements DialogInterface.OnClickListener {
    final LoaderOfAllMediaFiles activity;

    PermissionDialogListener(LoaderOfAllMediaFiles activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 123 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
    }
}
