/*
 * Flips the search screen from the rear track list back to the results, sliding the rear face down
 * and notifying the host activity.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class BackToFrontListener implements View.OnClickListener{
	final SearchFragment fragment;


	BackToFrontListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {

		fragment.rearFace.startAnimation(fragment.slideDownAnim);
		fragment.frontFace.setVisibility(View.VISIBLE);
		fragment.rearFace.setVisibility(View.INVISIBLE);
		fragment.listener.onFaceFlipped();
	}
}
