/*
 * Moves the activity's pager to the camera page when that tab is clicked, holding only the
 * activity it was built with.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class CameraTabClickListener implements View.OnClickListener {


     CameraTabClickListener(MainActivity
                activity)
        {
           this.activity =  activity;
        }


        @Override
        public void onClick(View view)
                {
                    // Third pager page, index 2; the three tab listeners differ only in this
                    // index.
                    this.activity.pager.setCurrentItem(2);
                }

final MainActivity activity ;
}
