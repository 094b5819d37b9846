package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Same action as ToggleEffectsListener; a click only calls the activity's toggleEffects.
 */
class ToggleEffectsAltListener implements View.OnClickListener {

        ToggleEffectsAltListener(MainActivity
                paramMainActivity)
        {
            this.activity = paramMainActivity;
        }


@Override
public void onClick(View paramAnonymousView) {
        this.activity.toggleEffects();
}

final MainActivity activity ;
}
