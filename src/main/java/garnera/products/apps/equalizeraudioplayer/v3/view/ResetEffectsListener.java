package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ResetEffectsListener implements View.OnClickListener {

     ResetEffectsListener(MainActivity activity) {
                this.activity = activity;
     }


                @Override
                public void onClick(View paramAnonymousView)
                {
                    // The semicolon closes the if, so resetEffects runs whether or not panelOpen
                    // is set.
                    if (this.activity.panelOpen);
                    this.activity.resetEffects();

            }

final    MainActivity activity;
}
