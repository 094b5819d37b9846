/*
 * Calls the activity's toggleEffects on every click, like ToggleEffectsAltListener, ignoring which
 * view was clicked.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ToggleEffectsListener implements View.OnClickListener {


        ToggleEffectsListener(MainActivity activity) {
                this.activity = activity;
        }


@Override
public void onClick(View view) {
      this.activity.toggleEffects();
}

final MainActivity activity;
}
