/*
 * Raises the music stream by one step through the system AudioManager on each click, showing the
 * system volume UI; at maximum volume the system leaves it unchanged.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

class VolumeUpListener implements View.OnClickListener {

  VolumeUpListener(MainActivity activity) {
        this.activity = activity;
}

@Override
public void onClick(View view)
 {
   ((AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
           AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
 }

final MainActivity activity;
}
