/*
 * A click only calls the activity's showThreedDialog; no effect state is changed or reset here.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ResetEffectsListener implements View.OnClickListener {

     ResetEffectsListener(MainActivity activity) {
                this.activity = activity;
     }


                @Override
                public void onClick(View view)
                {
                    this.activity.showThreedDialog();

            }

final    MainActivity activity;
}
