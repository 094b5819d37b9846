/*
 * Delegates each click to the activity's toggleEffects, doing the same as ToggleEffectsListener;
 * the clicked view is ignored.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ToggleEffectsAltListener implements View.OnClickListener {

        ToggleEffectsAltListener(MainActivity
                activity)
        {
            this.activity = activity;
        }


@Override
public void onClick(View view) {
        this.activity.toggleEffects();
}

final MainActivity activity ;
}
