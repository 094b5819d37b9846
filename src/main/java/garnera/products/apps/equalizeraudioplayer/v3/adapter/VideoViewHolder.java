/*
 * Caches the title, thumbnail and play button of one video cell, stored as the cell's tag.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    final VideoAdapter adapter;
    ImageView playButton;
    TextView title;
    ImageView thumbnail;


    VideoViewHolder(VideoAdapter videoAdapter) {
        adapter = videoAdapter;


    }
}
