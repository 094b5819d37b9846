/*
 * Shows albums as grid cells and keeps two copies of the album list: allAlbums, the full source,
 * and filteredAlbums, the rows that getView binds. AlbumFilter rebuilds filteredAlbums from
 * allAlbums on each search. Each bound row gets a fresh AlbumPlayClickListener, which reads
 * filteredAlbums, player and playbackHost from this adapter. The shared PlaylistManager decides
 * which row shows the pause icon by comparing the album name with the current playlist name while
 * playback runs.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.PlayListListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter {
    /**
     * Holds one Boolean per filtered album, all false after resetSelection; its size matches
     * filteredAlbums as it was at the time of the reset.
     */
    public ArrayList selected = new ArrayList();
    /**
     * Assigned from the context on every getView, so the activity must implement PlayListListener;
     * AlbumPlayClickListener calls it on click.
     */
    PlayListListener playbackHost;
    PlaylistManager player = PlaylistManager.getInstance();
    ArrayList<SongInfo> filteredAlbums = new ArrayList<SongInfo>();
    ArrayList<SongInfo> allAlbums;

    private AlbumFilter albumFilter;
    private LayoutInflater inflater;

    public AlbumAdapter(Context context, int resource, int textViewResourceId, ArrayList<SongInfo> objects) {
        super(context, resource, textViewResourceId, objects);
        // filteredAlbums and allAlbums are separate copies of objects, so filtering can shrink the
        // first and later restore it from the second.
        filteredAlbums.addAll(objects);
        allAlbums = new ArrayList<SongInfo>();
        allAlbums.addAll(objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs after filteredAlbums is filled, so selected gets one false entry per album.
        resetSelection();
    }

    public void resetSelection() {
        int size = filteredAlbums.size();
        if (selected.size() > 0) {
            selected.clear();
        }
        for (int i = 0; i < size; i++) {
            selected.add(false);
        }
    }

    @Override
    public Filter getFilter() {
        if (albumFilter == null) {
            albumFilter = new AlbumFilter(this);
        }
        return albumFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_albums_grid, null);
            holder = new AlbumViewHolder(this);
            holder.albumName = (TextView) convertView.findViewById(R.id.txt_libAlbum);
            holder.albumArt = (ImageView) convertView.findViewById(R.id.img_libAlbum);
            holder.trackCount = (TextView) convertView.findViewById(R.id.txt_tracks);
            holder.artistName = (TextView) convertView.findViewById(R.id.txt_libArtist);
            holder.playButton = (ImageView) convertView.findViewById(R.id.playAlbum);

            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        playbackHost = (PlayListListener) getContext();

        // A new listener on each bind carries the current position, since a recycled view may have
        // shown another row before.
        holder.playButton.setOnClickListener(new AlbumPlayClickListener(this, position, holder));

        SongInfo albums = filteredAlbums.get(position);

        String name = albums.getAlbum();
        // The getAlbumArt() value is the art source for the call below. A null value leaves the
        // missed drawable in place.
        String art = albums.getAlbumArt();
        holder.albumName.setText("  " + name);
        // For an album with 12 tracks the cell reads "   12 songs".
        holder.trackCount.setText("   " + albums.getTracks().size() + " songs");
        holder.artistName.setText("  " + albums.getArtist());
        com.bumptech.glide.Glide.with(getContext()).load(art).placeholder(R.drawable.missed).into(holder.albumArt);
        if (art == null)
            holder.albumArt.setImageResource(R.drawable.missed);

        String currentListing = "";

        // The playlist name is read only when the playlist has songs; otherwise the comparison
        // below is against "".
        if (player.getPlaylistSongs().size() > 0) {
            currentListing = player.getCurrentPlaylistName();
        }
        // getAlbum() must not be null here. The pause icon shows only for the album named as the
        // current playlist while it is playing.
        if (name.equals(currentListing) && player.isPlaying()) {
            holder.playButton.setImageResource(R.drawable.pause);
        } else
            holder.playButton.setImageResource(R.drawable.playgray);


        return convertView;
    }
}
