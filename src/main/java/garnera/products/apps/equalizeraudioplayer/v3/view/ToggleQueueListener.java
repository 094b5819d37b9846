/*
 * Calls the activity's toggleQueue on each click, matching ToggleQueueAltListener; which view was
 * clicked does not matter.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ToggleQueueListener implements View.OnClickListener {


        ToggleQueueListener(MainActivity activity) {
                    this.activity = activity;
        }

    @Override
    public void onClick(View view){
        this.activity.toggleQueue();
    }

final MainActivity activity;
}
