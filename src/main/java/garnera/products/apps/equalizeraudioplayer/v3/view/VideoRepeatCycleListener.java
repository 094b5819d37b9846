/*
 * Video-screen repeat cycle: each click resets shuffle to 0 with the video shuffle icon, then
 * steps repeatMode 0 to 1 to 2 and back to 0 with matching video icons.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;

class VideoRepeatCycleListener implements View.OnClickListener {

        VideoRepeatCycleListener(MainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View view) {

            this.activity.videoShuffleButton.setImageResource(R.drawable.shuffle);
            this.activity.shuffleMode=0;
            // repeatMode and shuffleMode are the same fields the audio buttons use, but only the
            // video icons are updated here; values outside 0 to 2 stay unchanged.
            if (this.activity.repeatMode == 0)
            {
                this.activity.videoRepeatButton.setImageResource(R.drawable.repeat1);
                this.activity.repeatMode = 1;
            }
            else if (this.activity.repeatMode == 1)
            {
                this.activity.videoRepeatButton.setImageResource(R.drawable.repeatall);
                this.activity.repeatMode = 2;
            }
            else if (this.activity.repeatMode == 2)
            {
                this.activity.videoRepeatButton.setImageResource(R.drawable.repeat);
                this.activity.repeatMode = 0;
            }

           }



final  MainActivity activity;
}
