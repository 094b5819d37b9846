/*
 * Handles a tap on an album row: it loads that album's tracks into a fresh track adapter, fills
 * the header with artist, album and art, then swaps the front face for the sliding rear track list
 * and notifies the host. It writes straight into fields of the fragment, which must already hold
 * its views, animation, albums and playlist manager.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackCheckAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;

class AlbumClickListener implements AdapterView.OnItemClickListener {

    AlbumClickListener(AlbumsFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the fragment's albums list directly, and each album entry carries
        // its own track list.
        this.fragment.tracks = ((SongInfo) this.fragment.albums.get(position)).getTracks();
        this.fragment.playlistAdapter = new TrackCheckAdapter(this.fragment.getActivity(), R.layout.cell_track_list_item, this.fragment.tracks);
        this.fragment.tracksList.setAdapter(this.fragment.playlistAdapter);
        String artUrl = this.fragment.albums.get(position).getAlbumArt();
        String albumName = this.fragment.albums.get(position).getAlbum();
        String artistName = this.fragment.albums.get(position).getArtist();
        this.fragment.artistView.setText(artistName);
        this.fragment.albumNameView.setText(albumName);
        // A null art path goes through Glide so the missed placeholder is shown; any other path is
        // decoded from the file system.
        if (artUrl == null) {
            Glide.with(this.fragment.getActivity()).load(artUrl).placeholder(R.drawable.missed).into(this.fragment.albumArtView);
        } else {
            this.fragment.albumArtView.setImageBitmap(BitmapFactory.decodeFile(artUrl));
        }
        this.fragment.playlistMode = true;
        this.fragment.rearFace.startAnimation(this.fragment.slideUpAnimation);
        this.fragment.rearFace.setVisibility(View.VISIBLE);
        this.fragment.frontFace.setVisibility(View.GONE);
        this.fragment.host.onFaceFlipped();

        // Rear-face toolbar: add and play are shown, and the selection buttons are hidden.
        this.fragment.addButton.setVisibility(View.VISIBLE);
        this.fragment.okayTracksButton.setVisibility(View.INVISIBLE);
        this.fragment.selectAllButton.setVisibility(View.INVISIBLE);
        this.fragment.deleteButton.setVisibility(View.INVISIBLE);
        this.fragment.playButton.setVisibility(View.VISIBLE);

        String selectedName = "";
        // getCurrentPlaylistName is asked only when a list is playing.
        if (this.fragment.playlistManager.getPlaylistSongs().size() > 0) {
            selectedName = this.fragment.playlistManager.getCurrentPlaylistName();
        }

        // The button shows playing only when the header's album name equals the current playlist
        // name and the manager reports playing; with no playlist songs the name stays empty.
        if (TextUtils.equals(this.fragment.albumNameView.getText(), selectedName) && (this.fragment.playlistManager.isPlaying())) {
            this.fragment.setPlayButtonState(true);
        } else {
            this.fragment.setPlayButtonState(false);
        }
    }

    final AlbumsFragment fragment;
}
