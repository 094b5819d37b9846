/*
 * Switches between an expanded and a collapsed layout on each click and swaps the toggle icon to
 * match. After a click, exactly one of the two layouts is visible.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ThreedToggleClickListener implements View.OnClickListener {
    final MainActivity activity;
    final LinearLayout expandedLayout;
    final ImageView toggleIcon;
    final LinearLayout collapsedLayout;

    ThreedToggleClickListener(MainActivity mainActivity, LinearLayout expanded, ImageView icon, LinearLayout collapsed) {
        activity = mainActivity;
        expandedLayout = expanded;
        toggleIcon = icon;
        collapsedLayout = collapsed;
    }

    public void onClick(View view) {
        // Any state other than VISIBLE counts as collapsed, including INVISIBLE, so a click then
        // expands.
        if(expandedLayout.getVisibility() == View.VISIBLE) {
            toggleIcon.setImageResource(R.drawable.setthreed);
            expandedLayout.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.VISIBLE);
        } else {
            toggleIcon.setImageResource(R.drawable.threed);
            expandedLayout.setVisibility(View.VISIBLE);
            collapsedLayout.setVisibility(View.GONE);
        }

    }
}
