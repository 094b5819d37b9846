package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class HideQueuePanelListener implements View.OnClickListener {

     HideQueuePanelListener(MainActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View view){
      // When the queue panel is not shown nothing happens, and effectsPanelShown keeps whatever
      // value it had.
      if (this.activity.queuePanel.isShown())
      {
          this.activity.queuePanel.startAnimation(this.activity.slideRightAnimation);
          this.activity.queuePanel.setVisibility(View.INVISIBLE);
          this.activity.effectsPanelShown = false;
      }
}

final MainActivity activity;
}
