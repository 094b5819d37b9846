/*
 * Click handler whose onClick does nothing; it only holds the activity it was given.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    NoOpClickListener(MainActivity activity) {
            this.activity = activity;
    }

@Override
public void onClick(View view) {}

final    MainActivity activity;
}
