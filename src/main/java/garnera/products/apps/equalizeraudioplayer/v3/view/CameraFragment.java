package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.VideoAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.SelectionListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;

/**
 * Grid of the camera recordings the loader keeps apart from other videos; taps are forwarded to
 * the hosting activity.
 */
public class CameraFragment extends Fragment {

	GridView videosGrid;
	SelectionListener playbackCallback;
	VideoAdapter videosAdapter;
	ArrayList videoList = new ArrayList();
	SongListStore library = SongListStore.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videos_layout, null);

		// The hosting activity must implement SelectionListener, otherwise this cast throws.
		playbackCallback = (SelectionListener) getActivity();
		videosGrid = (GridView) view.findViewById(R.id.videosGrid);
		// The loader stores the camera recordings as the album songs.
		videoList = library.getAlbumSongs();
		videosAdapter = new VideoAdapter(getActivity(), R.layout.cell_videos_grid, R.id.txt_libAlbum, videoList);
		videosGrid.setAdapter(videosAdapter);

		videosGrid.setOnItemClickListener(new CameraClickListener(this));
		return view;
	}
}
