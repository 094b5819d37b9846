package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.AudioManager;
import android.view.View;

class VolumeUpListener implements View.OnClickListener {

  VolumeUpListener(MainActivity activity) {
        this.activity = activity;
}

/**
 * Raises the music stream by one step and shows the system volume UI.
 */
@Override
public void onClick(View view)
 {
   ((AudioManager)this.activity.getSystemService("audio")).adjustStreamVolume(3, 1, 1);
 }

final MainActivity activity;
}
