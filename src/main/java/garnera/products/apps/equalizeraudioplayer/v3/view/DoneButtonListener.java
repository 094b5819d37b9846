/*
 * Closes the queue panel and shows the inner player layout again.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class DoneButtonListener implements View.OnClickListener {

        DoneButtonListener(MainActivity activity) {
        this.activity = activity;
}

@Override
public void onClick(View view) {
           // Does nothing unless the sub panel is visible; GONE lets the library panel take back
           // that space.
           if (this.activity.queuePanel.getVisibility()== 0) {
               // 0 and 8 are View.VISIBLE and View.GONE, so the inner player shows while the panel
               // and this button leave the layout.
               this.activity.playerInnerLayout.setVisibility(0);
               this.activity.queuePanel.setVisibility(8);
               this.activity.doneButton.setVisibility(8);
               return;
          }
}

final MainActivity activity;
}
