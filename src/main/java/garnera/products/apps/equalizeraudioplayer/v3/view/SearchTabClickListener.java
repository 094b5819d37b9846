/*
 * Click handler that moves the activity's shared pager straight to one fixed page, whichever page
 * is showing; it keeps no state of its own.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Switches the pager to the page at index 5, counting from zero.
 */
class SearchTabClickListener implements android.view.View.OnClickListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    SearchTabClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.pager.setCurrentItem(5);
    }
}
