/*
 * Shows videos as grid cells with a title, a thumbnail and a play button. It keeps allVideos as
 * the full list and filteredVideos as the rows that getView reads. getFilter hands out one
 * VideoFilter bound to this adapter, and each bound row gets a VideoPlayClickListener with its
 * position. The thumbnail source comes from getDisplayName() and is loaded through Glide with a
 * fallback image.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.SelectionListener;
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

public class VideoAdapter extends ArrayAdapter {
    SelectionListener host;
    ArrayList<SongInfo> allVideos;
    private VideoFilter videoFilter;
    /**
     * The rows bound by getView; the positions passed to the row listeners index into this list.
     */
    ArrayList<SongInfo> filteredVideos = new ArrayList<SongInfo>();
    /**
     * Holds one false entry per filtered video after resetSelection.
     */
    private ArrayList selected = new ArrayList();

    private LayoutInflater inflater;

    public VideoAdapter(Context context, int resource, int textViewResourceId, ArrayList<SongInfo> objects) {
        super(context, resource, textViewResourceId, objects);
        // Two separate copies of objects, so narrowing filteredVideos leaves allVideos intact.
        filteredVideos.addAll(objects);
        allVideos = new ArrayList<SongInfo>();
        allVideos.addAll(objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resetSelection();
    }

    private void resetSelection() {
        int size = filteredVideos.size();
        if (selected.size() > 0) {
            selected.clear();
        }
        for (int i = 0; i < size; i++) {
            selected.add(false);
        }
    }
    @Override
    public Filter getFilter() {
        // The VideoFilter is created once on first request and reused after that.
        if(videoFilter == null) {
            videoFilter = new VideoFilter(this);
        }
        return videoFilter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_videos_grid, null);
            holder = new VideoViewHolder(this);

            holder.title = (TextView) convertView.findViewById(R.id.txt_libVideo);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_libVideo);
            holder.playButton = (ImageView) convertView.findViewById(R.id.playVideo);



            convertView.setTag(holder);
        } else {

            holder = (VideoViewHolder) convertView.getTag();

        }
        SongInfo video = filteredVideos.get(position);
        String name = video.getTitle();
        // The context must implement SelectionListener or this cast throws ClassCastException.
        // VideoPlayClickListener reads host on click.
        host = (SelectionListener) getContext();

        // Two leading spaces pad the title, as in the album cells.
        holder.title.setText("  " + name);


        // Glide shows the missed image while loading; when getDisplayName() is null, the missed
        // image is also set directly below.
        com.bumptech.glide.Glide.with(getContext()).load(video.getDisplayName()).placeholder(R.drawable.missed).into(holder.thumbnail);
        if (video.getDisplayName() == null) {
            holder.thumbnail.setImageResource(R.drawable.missed);
        }

        // A new listener on each bind ties the button to this row's position, not to the row a
        // recycled view showed before.
        holder.playButton.setOnClickListener(new VideoPlayClickListener(this, position));


        return convertView;
    }
}
