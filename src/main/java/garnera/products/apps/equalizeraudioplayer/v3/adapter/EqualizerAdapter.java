/*
 * Lists equalizer preset names, one text row per entry of items, and marks the selected preset in
 * green. The highlight depends on shared PlaylistManager state: the selected row, and whether the
 * preset effect type equals the current effect type.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EqualizerAdapter extends ArrayAdapter {
    private PlaylistManager player = PlaylistManager.getInstance();
    private Context context;

    private ArrayList items;
    private LayoutInflater inflater;

    public EqualizerAdapter(Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows items directly, so changes to that list show on the next refresh.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EqualizerViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_equalizer_list, null);
            holder = new EqualizerViewHolder(this);

            holder.name = (TextView) convertView.findViewById(R.id.trackName);

            convertView.setTag(holder);
        } else {
            holder = (EqualizerViewHolder) convertView.getTag();

        }

        holder.name.setText((CharSequence) items.get(position));
        int selected = player.getSelectedEffectRow();
        // When the types differ, no row is green. When they match, only the row equal to
        // getSelectedEffectRow() is green: with selected row 2, row 2 is green and rows 0, 1 and 3
        // are white.
        if ((player.getPresetEffectType() != player.getEffectType()))
            holder.name.setTextColor(Color.parseColor("#FFFFFF"));
        else {
            if (selected == position)
                holder.name.setTextColor(Color.parseColor("#00FF00"));
            else
                holder.name.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The font is loaded from the assets folder on every bind, for new and recycled rows
        // alike.
        Typeface myTypeface =  Typeface.createFromAsset(this.context.getAssets(), "fonts/head.ttf");
        holder.name.setTypeface(myTypeface);
        return convertView;

    }
}
