/*
 * Passes a dialog choice to the owning AlbumsFragment's addTracksToPlaylist, together with the
 * track selection that matches the fragment's current mode.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {

    final AlbumsFragment owner;

    ChoiceDialogListener(AlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Outside playlist mode the albums adapter's selection is used; in playlist mode the
        // playlist adapter's checked items are used.
        if (!owner.playlistMode)
            owner.addTracksToPlaylist(which, owner.albumsAdapter.selected);
        else
            owner.addTracksToPlaylist(which, owner.playlistAdapter.checked);
    }
}
