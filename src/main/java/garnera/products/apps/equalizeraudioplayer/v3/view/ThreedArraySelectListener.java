/*
 * Passes the picked dialog item to MainActivity's nativeSetThreedAudioArray, adding one to the
 * zero-based index so that item 0 sends 1.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class ThreedArraySelectListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    ThreedArraySelectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.nativeSetThreedAudioArray(which+1);
    }
}
