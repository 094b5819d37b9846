/*
 * Shows album tracks as rows with a title and a check box, and keeps each box's state in checked
 * by row. The constructor fills checked with false for every item. getView reads it to set each
 * box and attaches a TrackCheckClickListener that writes clicks back. checkAll and uncheckAll
 * rebuild it to the current item count, so one of them must run after the items change and before
 * rows bind again.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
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

/**
 * Tracks of one album with a check box per row. checked holds one Boolean per row of items, in
 * the same order, and is what the playlist picker reads.
 */
public class TrackCheckAdapter extends ArrayAdapter {
    /**
     * A raw list: getView casts each entry to Boolean, so only Booleans may be stored here.
     */
    public ArrayList checked = new ArrayList();
    Context context;
    ArrayList items;

    public TrackCheckAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        uncheckAll();
    }

    public void checkAll() {
        // Cleared and then rebuilt, so its size follows items: three items give [true, true,
        // true].
        checked.clear();
        for (int i = 0; i < items.size(); i++) {
            checked.add(true);
        }
    }

    public void uncheckAll() {
        checked.clear();
        for (int i = 0; i < items.size(); i++) {
            checked.add(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled view is passed in. With a null parent, the layout's
            // root layout params are not applied.
            convertView = inflater.inflate(R.layout.cell_track_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.trackName);
        ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.playlistContentDeleteIcon);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxOfTracks);

        name.setText(((SongItem) items.get(position)).getTitle());
        // Album tracks cannot be deleted here; the layout's delete icon stays hidden.
        deleteIcon.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        // Set on every bind because a recycled row's box still shows the state of the row it held
        // before.
        checkBox.setChecked((Boolean) checked.get(position));
        // Rebuilt every bind so a recycled row updates its current position.
        checkBox.setOnClickListener(new TrackCheckClickListener(this, position));
        return convertView;
    }
}
