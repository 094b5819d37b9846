/*
 * Returns from the track list to the playlist grid: the track face slides down and is hidden, the
 * grid face is shown, and the host is told of the flip.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final PlaylistFragment fragment;

	BackClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		fragment.rearFace.startAnimation(fragment.slideDownAnim);
		fragment.frontFace.setVisibility(View.VISIBLE);
		fragment.rearFace.setVisibility(View.INVISIBLE);
		fragment.host.onFaceFlipped();
	}
}
