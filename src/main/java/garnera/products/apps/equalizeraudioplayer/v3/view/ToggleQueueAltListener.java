/*
 * Delegates each click to the activity's toggleQueue, the same action as ToggleQueueListener; the
 * clicked view is not read.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ToggleQueueAltListener implements View.OnClickListener {

     ToggleQueueAltListener(MainActivity activity) {
                this.activity = activity;
     }


    @Override
    public void onClick(View view)
    {
           this.activity.toggleQueue();
    }

    final MainActivity activity;
}
