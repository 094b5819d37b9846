/*
 * Handles a tap on an album's play button: it flips the button icon at once and hands the album's
 * tracks to the adapter's playbackHost. The album counts as current only when the playlist has
 * songs and its name equals the album name. That state is read before onSongSelected runs, so both
 * the icon and the start index reflect playback as it was before the tap.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.text.TextUtils;
import android.view.View;

class AlbumPlayClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;

    final int position;
    final AlbumViewHolder holder;

    AlbumPlayClickListener(AlbumAdapter albumAdapter, int position, AlbumViewHolder holder) {
        adapter = albumAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String currentListing = "";

        if (adapter.player.getPlaylistSongs().size() > 0 && TextUtils.equals(adapter.filteredAlbums.get(position).getAlbum(), adapter.player.getCurrentPlaylistName())) {
            currentListing = adapter.player.getCurrentPlaylistName();
        }
        // A playing, current album means the tap pauses, so the grey play icon shows; any other
        // case shows the pause icon.
        if (adapter.player.isPlaying() && TextUtils.equals(currentListing, adapter.filteredAlbums.get(position).getAlbum())) {
            holder.playButton.setImageResource(R.drawable.playgray);

        } else {
            holder.playButton.setImageResource(R.drawable.pause);

        }
        // A different album starts at track 0; the current album passes -1 instead.
        if (!TextUtils.equals(currentListing, adapter.filteredAlbums.get(position).getAlbum())) {
            adapter.playbackHost.onSongSelected(adapter.filteredAlbums.get(position).getTracks(), 0);
        } else
            adapter.playbackHost.onSongSelected(adapter.filteredAlbums.get(position).getTracks(), -1);


    }
}
