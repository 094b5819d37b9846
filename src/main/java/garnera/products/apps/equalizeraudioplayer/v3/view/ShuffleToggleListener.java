/*
 * Toggles shuffle between 0 and 1 with matching icons, and on every click resets repeat to 0 with
 * the plain repeat icon, so turning shuffle on always turns repeat off.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;

class ShuffleToggleListener implements View.OnClickListener {


    ShuffleToggleListener(MainActivity activity) {
            this.activity = activity;
    }


    @Override
    public void onClick(View view) {
         this.activity.repeatButton.setImageResource(R.drawable.repeat);
         this.activity.repeatMode = 0;
         if (this.activity.shuffleMode == 0) {
                this.activity.shuffleButton.setImageResource(R.drawable.shuffled);
                this.activity.shuffleMode = 1;
    }

         else {
                this.activity.shuffleButton.setImageResource(R.drawable.shuffle);
                this.activity.shuffleMode = 0;
    }
  }


		
final MainActivity activity;
}
