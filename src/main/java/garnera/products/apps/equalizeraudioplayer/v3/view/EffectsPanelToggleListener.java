package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class EffectsPanelToggleListener implements View.OnClickListener {

    EffectsPanelToggleListener(MainActivity activity) {
            this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        // When a panel is open this hides the effects panel but leaves panelOpen unchanged;
        // otherwise it resets effects.
        if (this.activity.panelOpen) {
            this.activity.effectsPanel.startAnimation(this.activity.slideRightAnimation);
            this.activity.effectsPanel.setVisibility(8);
            return;
        }
                this.activity.resetEffects();

    }

    final MainActivity activity;
}
