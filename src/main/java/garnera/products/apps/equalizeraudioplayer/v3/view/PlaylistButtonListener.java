/*
 * Queue button handler: while playerInnerLayout is visible, a tap shows the queue list and its
 * done button and gives the playlist manager the activity's current track index; otherwise a tap
 * does nothing.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class PlaylistButtonListener implements View.OnClickListener {

    PlaylistButtonListener(MainActivity activity) {
            this.activity = activity;
    }

@Override
public void onClick(View paramAnonymousView)
{
  // Acts only when the library panel is already visible; it then shows the sub panel and done
  // button.
  if (activity.playerInnerLayout.getVisibility() == 0) {
      activity.playerInnerLayout.setVisibility(0);
      activity.queuePanel.setVisibility(0);
      activity.doneButton.setVisibility(0);
     activity.playlistManager.setCurrentIndex(activity.currentSongIndex);
  }
}

final MainActivity activity;
}
