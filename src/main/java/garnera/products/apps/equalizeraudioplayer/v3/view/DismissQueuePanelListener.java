package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class DismissQueuePanelListener implements View.OnClickListener {

	 DismissQueuePanelListener(MainActivity activity) {
			this.activity = activity;

}

@Override
public void onClick(View view) {
      // Skips the slide animation when the panel is not on screen; effectsPanelShown is cleared
      // only after hiding.
      if (this.activity.queuePanel.isShown())
      {
          this.activity.queuePanel.startAnimation(this.activity.slideRightAnimation);
          this.activity.queuePanel.setVisibility(View.INVISIBLE);
          this.activity.effectsPanelShown = false;
      }
}

final MainActivity activity;
}
