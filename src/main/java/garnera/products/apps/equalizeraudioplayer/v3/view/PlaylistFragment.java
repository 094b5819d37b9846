/*
 * Shows saved playlists in a grid and, when one is selected, its tracks in a list on a second face
 * laid over the same view. onCreateView wires everything up: it finds both faces, loads the slide
 * animations, fills the grid from the singleton PlaylistManager and attaches the listener classes.
 * Those listeners reach back into these package-private fields to swap adapters and toggle which
 * face is visible. The hosting activity must implement QueueListener, and it is told about face
 * flips and track selections.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.PlayListAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.TrackListAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.QueueListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment
{
	public View frontFace, rearFace;
	
	/**
	 * Set to the activity in onCreateView; the cast throws ClassCastException if the activity does
	 * not implement QueueListener.
	 */
	QueueListener host;
	PlaylistManager store=PlaylistManager.getInstance();
	ImageView addButton, backButton;
	
	/**
	 * playlists holds the names shown in the grid. tracks holds whatever the last tapped playlist
	 * loaded, and is what a track tap sends to the host.
	 */
	ArrayList playlists, tracks;
	
	PlayListAdapter playlistAdapter;
	GridView playlistGrid;
	
	TextView playlistTitle;
	
	TrackListAdapter trackAdapter;
	ListView trackList;
	
	Animation slideUpAnim, slideDownAnim;

	final void showNewPlaylistDialog() {
		// The currently saved names go to the listener, which appends the typed name and saves the
		// whole list back.
		final ArrayList temp = store.loadPlaylistNames();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Add PlayList");
		alert.setMessage("Enter PlayList Name");
		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		alert.setView(input);
		alert.setPositiveButton("OK", new PlaylistNameListener(this, input, temp));
		alert.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		View v = inflater.inflate(R.layout.playlist_fragment, null);		
		host = (QueueListener) getActivity();
		
		addButton=(ImageView)v.findViewById(R.id.add);
		backButton=(ImageView)v.findViewById(R.id.backPlayList);
		
		frontFace = v.findViewById(R.id.frontFacePlaylist);
		rearFace = v.findViewById(R.id.rearFacePlayList);
		
		slideDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
		slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
		
		trackList = (ListView) v.findViewById(R.id.tracksListPlaylist);
		playlistTitle = (TextView) v.findViewById(R.id.tracksAlbumNamePlaylist);
		
		playlists = new ArrayList();	
		playlists = store.loadPlaylistNames();
		
		playlistGrid = (GridView) v.findViewById(R.id.playlistGrid);
		playlistAdapter = new PlayListAdapter(getActivity(), R.id.playListItem, playlists);
		playlistGrid.setAdapter(playlistAdapter);
		
		playlistGrid.setOnItemClickListener( new PlaylistClickListener(this) );
		trackList.setOnItemClickListener(new TrackClickListener(this));
		
		addButton.setOnClickListener(new AddPlaylistClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		
		return v;
	}

	public boolean handleBackPressed()
	{
		// While tracks are shown, back returns to the grid and the press is
		// consumed.
		if (rearFace.getVisibility() == View.VISIBLE) {
				// Reuses the back button's listener so the same slide and face swap happen as on a
				// tap.
				backButton.performClick();
				return true;
	        }
		return false;
	}
}
