/*
 * Slides the queue panel right, makes it INVISIBLE and clears effectsPanelShown on every click,
 * without first checking whether the panel is shown.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class DoneQueuePanelListener implements View.OnClickListener {
        DoneQueuePanelListener(MainActivity activity) {
            this.activity = activity;
  }

    @Override
    public void onClick(View view) {
       this.activity.queuePanel.startAnimation(this.activity.slideRightAnimation);
       this.activity.queuePanel.setVisibility(View.INVISIBLE);
       this.activity.effectsPanelShown = false;
   }

    final MainActivity activity;
}
