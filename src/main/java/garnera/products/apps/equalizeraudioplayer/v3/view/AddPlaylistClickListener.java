/*
 * Opens the new-playlist dialog from the add button, then asks the playlist grid's adapter to
 * redraw.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class AddPlaylistClickListener implements View.OnClickListener
{
	final PlaylistFragment fragment;
	AddPlaylistClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.showNewPlaylistDialog();
		fragment.playlistAdapter.notifyDataSetChanged();
	}
}
