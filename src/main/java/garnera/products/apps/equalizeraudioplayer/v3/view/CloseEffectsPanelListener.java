package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class CloseEffectsPanelListener implements View.OnClickListener {

    CloseEffectsPanelListener(MainActivity activity) {
        this.activity = activity;
    }

@Override
public void onClick(View paramAnonymousView) {
      // Acts only while the panel is shown, so repeated clicks do not replay the slide animation.
      if (activity.effectsPanel.isShown())
      {
          this.activity.effectsPanel.startAnimation(this.activity.slideRightAnimation);
          this.activity.effectsPanel.setVisibility(8);
          this.activity.panelOpen = false;
      }
}

final MainActivity activity;
}
