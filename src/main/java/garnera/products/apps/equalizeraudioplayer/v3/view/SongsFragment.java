/*
 * Fragment showing one row per track in the shared store's all-tracks list. onCreateView inflates
 * the layout, takes the hosting activity as its IndexListener, binds a PlaylistAdapter to the
 * list, and attaches SongClickListener, which forwards the tapped row's index to that host.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.PlaylistAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.IndexListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;

/**
 * List of every track the loader found; taps are forwarded to the hosting activity.
 */
public class SongsFragment extends Fragment {

	ListView songsList;
	IndexListener host;
	PlaylistAdapter adapter;
	/**
	 * The shared store is fetched when the fragment object is built, before any view exists.
	 */
	SongListStore library = SongListStore.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// With a null root, LayoutInflater ignores the layout attributes of the root element of
		// songs_layout.
		View view = inflater.inflate(R.layout.songs_layout, null);

		// The hosting activity must implement IndexListener, otherwise this cast throws.
		host = (IndexListener) getActivity();
		songsList = (ListView) view.findViewById(R.id.songsList);
		// Rows are all the tracks, the list the activity plays a row index from.
		adapter = new PlaylistAdapter(getActivity(), R.layout.cell_all_songs, R.id.trackNameAll, library.getAllTracks(), "");
		songsList.setAdapter(adapter);

		// Attached after host is set, so SongClickListener never sees it unset.
		songsList.setOnItemClickListener(new SongClickListener(this));
		return view;
	}
}
