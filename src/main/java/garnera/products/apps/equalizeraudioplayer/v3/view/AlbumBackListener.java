/*
 * Takes the album screen from its rear face back to its front face, reading and writing the
 * fragment's package-visible fields directly.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class AlbumBackListener implements View.OnClickListener {
    final AlbumsFragment panel;

    AlbumBackListener(AlbumsFragment fragment) {
        panel = fragment;
    }

    /**
     * Leaves playlist mode and refreshes both adapters before the faces are swapped.
     */
    public void onClick(View view) {
        panel.playlistManager.setSelectingTracks(false);
        // Redrawn after the flag changes, so rows bound from now on see selection turned off.
        panel.albumsAdapter.notifyDataSetChanged();
        panel.playlistAdapter.notifyDataSetChanged();
        panel.rearFace.startAnimation(panel.slideDownAnimation);
        // INVISIBLE, not GONE, so the rear face keeps its layout space.
        panel.frontFace.setVisibility(View.VISIBLE);
        panel.rearFace.setVisibility(View.INVISIBLE);
        panel.host.onFaceFlipped();
        // Cleared after onFaceFlipped, so the host's redraw runs while playlistMode is still true.
        panel.playlistMode = false;
    }
}
