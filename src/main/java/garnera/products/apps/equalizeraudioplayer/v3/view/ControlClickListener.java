/*
 * Forwards a click on the control view straight to the albums fragment's host through
 * onControlClicked, whatever view was clicked.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class ControlClickListener implements View.OnClickListener{
	final AlbumsFragment playerFragment;


	ControlClickListener(AlbumsFragment playerFragment) {
		this.playerFragment = playerFragment;
	}

	public void onClick(View view) {
		playerFragment.host.onControlClicked();
	}
}
