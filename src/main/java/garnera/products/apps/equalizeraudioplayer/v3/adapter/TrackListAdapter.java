/*
 * Binds the tracks of one playlist into rows that show the track title, a delete icon and a
 * checkbox. The delete icon follows PlaylistManager's track delete flag. Its listener removes the
 * row from items, the same list given to the superclass, and then saves that list under the open
 * playlist name.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TrackListAdapter extends ArrayAdapter {
    PlaylistManager player = PlaylistManager.getInstance();
    Context context;
    /**
     * The same list as the superclass data; TrackDeleteClickListener removes from it by index.
     */
    ArrayList items;

    public TrackListAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackListViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_track_list_item, null);
            holder = new TrackListViewHolder(this);

            holder.name = (TextView) convertView.findViewById(R.id.trackName);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.playlistContentDeleteIcon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxOfTracks);


            convertView.setTag(holder);

        } else {
            holder = (TrackListViewHolder) convertView.getTag();

        }
        // Each entry of items must be a SongItem, or this cast throws ClassCastException.
        holder.name.setText(((SongItem) items.get(position)).getTitle());
        // The delete icon shows only while player.isTrackDeleteShown() is true.
        if (player.isTrackDeleteShown())
            holder.deleteIcon.setVisibility(View.VISIBLE);
        else
            holder.deleteIcon.setVisibility(View.GONE);

        // Rebuilt on each bind so the captured position matches this row even when the view is
        // recycled.
        holder.deleteIcon.setOnClickListener(new TrackDeleteClickListener(this, position));

        // The checkbox is hidden in every row this adapter binds.
        holder.checkBox.setVisibility(View.GONE);
        return convertView;
    }
}
