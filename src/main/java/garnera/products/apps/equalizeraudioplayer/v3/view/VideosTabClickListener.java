/*
 * Click handler that moves the activity's shared pager straight to one fixed page; it keeps no
 * state of its own.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class VideosTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    VideosTabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The page index is zero-based, so this selects the fourth page.
     */
    public void onClick(View view) {
        activity.pager.setCurrentItem(3);
    }
}
