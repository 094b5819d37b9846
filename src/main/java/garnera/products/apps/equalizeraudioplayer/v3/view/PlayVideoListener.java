package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class PlayVideoListener implements View.OnClickListener {

    PlayVideoListener(MainActivity activity) {
            this.activity = activity;
    }


@Override
public void onClick(View paramAnonymousView) {
// Ignored while any songs are pending.
if (this.activity.pendingSongs.size() > 0) {
    return;
}

// Playback stops before both controllers switch mode; playerState becomes AUDIO_PLAYING after
// either switch.
if (this.activity.videoMode == false) {
    this.activity.stopPlayback();
    this.activity.playerController.setVideoMode(true);
    this.activity.videoController.setVideoMode(true);
 } else {
    this.activity.stopPlayback();
    this.activity.playerController.setVideoMode(false);
    this.activity.videoController.setVideoMode(false);
}

try
{
    Thread.sleep(10L);
} catch (InterruptedException localInterruptedException) {}
this.activity.playerState = PlayerState.AUDIO_PLAYING;
this.activity.videoController.adapter.notifyDataSetChanged();
}

final MainActivity activity;
}
