package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class SelectFirstTabListener implements View.OnClickListener {


SelectFirstTabListener(MainActivity activity) {
            this.activity = activity;
}

	
                @Override
                public void onClick(View paramAnonymousView)
                {
                    // Tab buttons map to pager pages by position; this one is index 0.
                    this.activity.pager.setCurrentItem(0);
}

final MainActivity activity;
}
