package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

/**
 * Switches the pager to the page at index 5, counting from zero.
 */
class OpenTab5Listener implements android.view.View.OnClickListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    OpenTab5Listener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.pager.setCurrentItem(5);
    }
}
