/*
 * Caches one album cell's views, so AlbumAdapter.getView looks them up once, on inflation, and
 * reuses them from the view's tag.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
    final AlbumAdapter adapter;
    ImageView albumArt;
    TextView albumName;
    TextView artistName;
    ImageView playButton;
    TextView trackCount;


    AlbumViewHolder(AlbumAdapter albumAdapter) {
        adapter = albumAdapter;


    }
}
