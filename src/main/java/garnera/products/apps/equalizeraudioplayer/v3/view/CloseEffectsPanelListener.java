/*
 * Closes the effects panel on click only when it is on screen, sliding it right, making it GONE
 * and clearing effectsPanelShown; otherwise the click does nothing.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class CloseEffectsPanelListener implements View.OnClickListener {

    CloseEffectsPanelListener(MainActivity activity) {
        this.activity = activity;
    }

@Override
public void onClick(View view) {
      if (activity.effectsLayout.isShown())
      {
          this.activity.effectsLayout.startAnimation(this.activity.slideRightAnimation);
          this.activity.effectsLayout.setVisibility(View.GONE);
          this.activity.effectsPanelShown = false;
      }
}

final MainActivity activity;
}
