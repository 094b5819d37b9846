/*
 * If the effects panel is marked shown, the click is replayed on the EQ main button; otherwise the
 * player layout slides down and hides.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ToggleOverlayListener implements View.OnClickListener {

          ToggleOverlayListener(MainActivity activity) {
        this.activity = activity;
    }

@Override
public void onClick(View view)
{
    if (this.activity.effectsPanelShown) {
        this.activity.eqMainButton.performClick();
        return;
    }
    this.activity.playerLayout.startAnimation(this.activity.slideDownAnimation);
    this.activity.playerLayout.setVisibility(View.GONE);
    // The current index becomes -1 unless the manager is playing all songs.
    if (!this.activity.playlistManager.isPlayingAllSongs()) {
        this.activity.playlistManager.setCurrentIndex(-1);
    }
}

final MainActivity activity;
}
