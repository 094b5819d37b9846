package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class EffectPresetListener implements View.OnClickListener {

        EffectPresetListener(MainActivity activity) {
                    this.activity = activity;
}

    @Override
    public void onClick(View view) {
            // The 3D dialog opens first. Types 1 and 2 leave the list empty, type 3 refills it with
            // preset names, and other types leave it untouched.
            this.activity.showThreedDialog();
            if (this.activity.playlistManager.getEffectType() == 1 ) {
                this.activity.effectItems.clear();
            } else if (this.activity.playlistManager.getEffectType() == 2) {
                this.activity.effectItems.clear();
            } else if ( this.activity.playlistManager.getEffectType() == 3){
                this.activity.effectItems.clear();
                this.activity.effectItems.addAll(this.activity.effectPresetNames);
            }
        }

final MainActivity activity;
}
