/*
 * Forwards a video tap to the adapter's host, along with the row captured when the listener was
 * made.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import android.view.View;

/**
 * Sends the whole filtered list plus this position, so position indexes filteredVideos.
 */
class VideoPlayClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
        final int position;


        VideoPlayClickListener(VideoAdapter videoAdapter, int position) {
            adapter = videoAdapter;
            this.position = position;
        }

    @Override
    public void onClick(View v) {
        // filteredVideos is read at click time, so a filter that runs after binding changes which
        // list this position indexes until the rows rebind.
        adapter.host.onSelectionChanged(adapter.filteredVideos, position);
    }
}
