package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ResetEffectsListener implements View.OnClickListener {

     ResetEffectsListener(MainActivity activity) {
                this.activity = activity;
     }


                @Override
                public void onClick(View view)
                {
                    // The semicolon closes the if, so showThreedDialog runs whether or not
                    // effectsPanelShown is set.
                    if (this.activity.effectsPanelShown);
                    this.activity.showThreedDialog();

            }

final    MainActivity activity;
}
