/*
 * Builds its screen with VideosFragment's layout, then points the inherited grid at a new
 * VideoAdapter over the library's camera list. Tap handling is inherited unchanged, so camera
 * videos play through the same host call as other videos.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.VideoAdapter;

/**
 * Grid of the camera recordings the loader keeps apart from other videos; taps are forwarded to
 * the hosting activity as in VideosFragment.
 */
public class CameraFragment extends VideosFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The superclass builds the view; only the list and the grid's adapter are replaced
		// afterwards.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The loader keeps the camera recordings apart from the other videos.
		videoList = library.getCameraVideos();
		videosAdapter = new VideoAdapter(getActivity(), R.layout.cell_videos_grid, R.id.txt_libAlbum, videoList);
		videosGrid.setAdapter(videosAdapter);
		return view;
	}
}
