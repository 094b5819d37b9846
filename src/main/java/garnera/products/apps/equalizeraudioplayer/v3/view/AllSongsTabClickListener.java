/*
 * Moves the activity's pager to the all-songs page when that tab is clicked; only the activity is
 * kept.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class AllSongsTabClickListener implements View.OnClickListener {


        AllSongsTabClickListener(MainActivity activity) {
            this.activity = activity;
        }

     @Override
     public void onClick(View view){
                    // Second pager page, index 1; the indices follow the pager's page order.
                    this.activity.pager.setCurrentItem(1);
       }

final MainActivity activity;
}
