/*
 * Writes each SongItem's title into the row that ArrayAdapter inflates and colours it against
 * PlaylistManager's shared current index. The manager is read on every bind, so after the index
 * moves, the highlight repaints only when notifyDataSetChanged is called.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One title per row over a list of SongItem. The row at the manager's current index, the song
 * playing from this list, is drawn green.
 */
public class PlaylistAdapter extends ArrayAdapter {
    PlaylistManager player = PlaylistManager.getInstance();
    private int textViewResourceId;
    ArrayList items;

    public PlaylistAdapter(Context context, int resource, int textViewResourceId, ArrayList objects, String type) {
        super(context, resource, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles the row and fills the text view from the item's
        // toString; the next lines overwrite that with the title.
        View view = super.getView(position, convertView, parent);
        TextView name = (TextView) view.findViewById(textViewResourceId);
        name.setText(((SongItem) items.get(position)).getTitle());
        // Both branches set a colour because a recycled row keeps its last one. With index 2 only
        // row 2 turns green, and the starting -1 matches no row.
        if (player.getCurrentIndex() == position)
            name.setTextColor(Color.parseColor("#00FF00"));
        else
            name.setTextColor(Color.parseColor("#FFFFFF"));
        return view;
    }
}
