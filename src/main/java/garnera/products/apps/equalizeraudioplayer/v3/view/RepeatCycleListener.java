/*
 * Cycles the audio repeat mode 0, 1, 2 and back to 0 on each click, showing the repeat, repeat1
 * and repeatall icons, and first turns shuffle off with its plain icon.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;

class RepeatCycleListener implements View.OnClickListener {

    RepeatCycleListener(MainActivity activity) {
            this.activity = activity;
    }


    @Override
    public void onClick(View view) {
            this.activity.shuffleButton.setImageResource(R.drawable.shuffle);
            this.activity.shuffleMode = 0;
            // A repeatMode outside 0 to 2 matches no branch and is left as is, though shuffle is
            // still reset.
            if (this.activity.repeatMode == 0) {
                this.activity.repeatButton.setImageResource(R.drawable.repeat1);
                this.activity.repeatMode = 1;
                } else if (this.activity.repeatMode == 1) {
                    this.activity.repeatButton.setImageResource(R.drawable.repeatall);
                    this.activity.repeatMode = 2;
                    } else if (this.activity.repeatMode == 2) {
                        this.activity.repeatButton.setImageResource(R.drawable.repeat);
                        this.activity.repeatMode = 0;
                    }
                    return;
        }

final MainActivity activity;
}
