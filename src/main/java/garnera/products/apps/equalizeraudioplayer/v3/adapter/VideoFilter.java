/*
 * Narrows the video adapter's list by title prefix. performFiltering builds the matches off the UI
 * thread. publishResults, on the UI thread, stores them as filteredVideos and reloads the
 * adapter's own list from them.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive prefix filter over allVideos, matched on getTitle(). An empty constraint
 * restores the full list.
 */
class VideoFilter extends Filter {
    final VideoAdapter adapter;

    VideoFilter(VideoAdapter videoAdapter) {
        super();
        adapter = videoAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercasing both sides makes the match case-insensitive. Only the start is compared, so
        // "ab" matches "Abbey Road" but not "Sabbath".
        final String constraintString = constraint.toString().toLowerCase();
        FilterResults returnResults = new FilterResults();
        if (constraintString.length() > 0) {
            ArrayList<SongInfo> filteredItems = new ArrayList<SongInfo>();
            int count = adapter.allVideos.size();
            for(int i = 0; i < count; i++) {
                final SongInfo video = adapter.allVideos.get(i);
                if(video.getTitle().toLowerCase().startsWith(constraintString))
                    filteredItems.add(video);
            }
            returnResults.count = filteredItems.size();
            returnResults.values = filteredItems;
        } else {
            synchronized(this) {
                // Hands back allVideos itself, not a copy, so after an empty constraint
                // filteredVideos and allVideos are the same list object.
                returnResults.values = adapter.allVideos;
                returnResults.count = adapter.allVideos.size();
            }
        }
        return returnResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Set before the reload below, which reads it.
        adapter.filteredVideos = (ArrayList<SongInfo>)results.values;
        adapter.notifyDataSetChanged();
        // Keeps ArrayAdapter's own list, and so getCount(), in step with filteredVideos.
        adapter.clear();
        for (int i = 0, l = adapter.filteredVideos.size(); i < l; i++) {
            adapter.add(adapter.filteredVideos.get(i));
        }
        adapter.notifyDataSetInvalidated();
    }
}
