/*
 * Moves the activity's pager to its first page when the tab is clicked, and keeps only the
 * activity reference.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class AlbumsTabClickListener implements View.OnClickListener {


AlbumsTabClickListener(MainActivity activity) {
            this.activity = activity;
}

	
                @Override
                public void onClick(View view)
                {
                    // Tab buttons map to pager pages by position; this one is index 0.
                    this.activity.pager.setCurrentItem(0);
}

final MainActivity activity;
}
