/*
 * Binds playlist names into grid cells and wires each cell's rename and delete icons to listeners.
 * Those listeners edit the same items list and save it through PlaylistManager. Renaming opens a
 * dialog whose OK button goes to RenameDialogClickListener, together with a snapshot of the saved
 * names for duplicate checks. Each cell gets a colour chosen by its position, cycling every ten
 * rows.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Playlist name grid with a colour block, rename icon and delete icon. The delete icon is visible
 * only while isPlaylistDeleteShown() is true.
 */
public class PlayListAdapter extends ArrayAdapter {
    /**
     * Shared by all rows and overwritten on each getView; it refers only to the row being bound at
     * that moment.
     */
    private PlayListViewHolder holder;
    PlaylistManager player = PlaylistManager.getInstance();


    Context context;
    /**
     * The same list given to the superclass; the listeners edit it in place and getCount reads its
     * size.
     */
    ArrayList items;

    public PlayListAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    void showRenameDialog(String title) {
        // The saved names are read when the dialog opens, and that list is what the OK handler
        // checks for duplicates.
        final ArrayList playLists = player.loadPlaylistNames();
        final String oldName = title;

        final android.app.AlertDialog.Builder renameAlert = new android.app.AlertDialog.Builder(getContext());
        renameAlert.setTitle("Rename PlayList");
        renameAlert.setMessage("Enter PlayList Name");

// Set an EditText view to get user input
        final EditText input = new EditText(getContext());
        renameAlert.setView(input);

        renameAlert.setPositiveButton("OK", new RenameDialogClickListener(this, input , playLists, oldName));

        renameAlert.show();

    }

    private String colorFor(int position) {
        String color = "#9CCC65";
        // The colour cycles by the last decimal digit: position 13 gives case 3, "#7E57C2". The
        // starting value is returned only when position % 10 is negative, which Java yields for
        // negative positions.
        switch (position % 10) {
            case 0:
                color = "#EF5350";
                break;
            case 1:
                color = "#AB47BC";
                break;
            case 2:
                color = "#29B6F6";
                break;
            case 3:
                color = "#7E57C2";
                break;
            case 4:
                color = "#5C6BC0";
                break;
            case 5:
                color = "#66BB6A";
                break;
            case 6:
                color = "#42A5F5";
                break;
            case 7:
                color = "#E64A19";
                break;
            case 8:
                color = "#26A69A";
                break;
            case 9:
                color = "#EC407A";
                break;
        }
        return color;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_play_list_grid_item, null);
            holder = new PlayListViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.playListItem);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.playListItemDelete);
            holder.renameIcon = (ImageView) convertView.findViewById(R.id.playListItemRename);
            holder.colorView = (ImageView) convertView.findViewById(R.id.playListItemIV);
            convertView.setTag(holder);

        } else {
            holder = (PlayListViewHolder) convertView.getTag();

        }
        // INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not shift when delete
        // mode toggles.
        if (player.isPlaylistDeleteShown())
            holder.deleteIcon.setVisibility(View.VISIBLE);
        else
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        // Listeners are rebuilt on each bind so they carry this row's position, not the one a
        // recycled view had.
        holder.deleteIcon.setOnClickListener(new PlayListDeleteClickListener(this, position));
        holder.renameIcon.setOnClickListener(new PlayListRenameClickListener(this, position));

        holder.colorView.setBackgroundColor(Color.parseColor(colorFor(position)));

        holder.name.setText((CharSequence) items.get(position));


        return convertView;
    }
}
