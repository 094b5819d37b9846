/*
 * Sets the music stream volume from a seek bar while the user drags it, then copies the final
 * position onto MainActivity's volumeBar and volumeBarVideo.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    VolumeSeekBarListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume, so the setProgress calls below do not set it again;
        // flag 0 asks for no volume UI or sound.
        if (fromUser)
            mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Copies the position to both bars when the drag ends so that they show the same level.
        int progress = seekBar.getProgress();
        mainActivity.volumeBar.setProgress(progress);
        mainActivity.volumeBarVideo.setProgress(progress);
    }
}
