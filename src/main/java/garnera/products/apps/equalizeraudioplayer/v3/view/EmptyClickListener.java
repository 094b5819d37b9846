/*
 * Click handler that ignores every click; the stored activity reference is never read.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

		EmptyClickListener(MainActivity mainActivity) {
				this.activity = mainActivity;
		}
		
@Override
public void onClick(View view) {}

final MainActivity activity;
}
