package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive prefix filter over allAlbums, matched on getAlbum(). An empty constraint
 * restores the full list.
 */
class AlbumFilter extends Filter {
    final AlbumAdapter adapter;

    AlbumFilter(AlbumAdapter albumAdapter) {
        super();
        adapter = albumAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // constraint must not be null. Both sides are lowercased, so "ro" keeps "Rock Hits" and
        // "ROOTS".
        final String constraintString = constraint.toString().toLowerCase();
        FilterResults returnResults = new FilterResults();
        // If we have text to search with
        if (constraintString.length() > 0) {
            ArrayList<SongInfo> filteredItems = new ArrayList<SongInfo>();
            int count = adapter.allAlbums.size();
            for(int i = 0; i < count; i++) {
                final SongInfo song = adapter.allAlbums.get(i);
                // Keep entries that start with the search text
                if(song.getAlbum().toLowerCase().startsWith(constraintString))
                    filteredItems.add(song);
            }
            returnResults.count = filteredItems.size();
            returnResults.values = filteredItems;
            // Else return original list
        } else {
            synchronized(this) {
                // Returns allAlbums itself, so filteredAlbums then refers to the same list object.
                returnResults.values = adapter.allAlbums;
                returnResults.count = adapter.allAlbums.size();
            }
        }
        return returnResults;
    }

    /**
     * Notify about filtered list to ui
     * @param constraint text
     * @param results filtered result
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Remove and re-add all elements from existing adapter

        adapter.filteredAlbums = (ArrayList<SongInfo>)results.values;
        adapter.notifyDataSetChanged();
        // ArrayAdapter's own list is the constructor list, separate from allAlbums and
        // filteredAlbums. Clearing and refilling it keeps getCount() equal to
        // filteredAlbums.size().
        adapter.clear();
        for (int i = 0, l = adapter.filteredAlbums.size(); i < l; i++) {
            adapter.add(adapter.filteredAlbums.get(i));
        }
        adapter.notifyDataSetInvalidated();
    }
}
