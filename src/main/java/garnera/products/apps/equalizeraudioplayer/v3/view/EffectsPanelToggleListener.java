package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class EffectsPanelToggleListener implements View.OnClickListener {

    EffectsPanelToggleListener(MainActivity activity) {
            this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When a panel is open this hides the effects panel but leaves effectsPanelShown
        // unchanged; otherwise it opens the 3D dialog.
        if (this.activity.effectsPanelShown) {
            this.activity.effectsLayout.startAnimation(this.activity.slideRightAnimation);
            this.activity.effectsLayout.setVisibility(View.GONE);
            return;
        }
                this.activity.showThreedDialog();

    }

    final MainActivity activity;
}
