package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;

class PlayVideoListener implements View.OnClickListener {

    PlayVideoListener(MainActivity activity) {
            this.activity = activity;
    }


@Override
public void onClick(View view) {
// Ignored while a video list is loaded (playSongItem clears it for songs).
if (this.activity.videoPlaylist.size() > 0) {
    return;
}

// Playback toggles before both play states are set; playbackType becomes AUDIO_PLAYING after
// either branch.
if (this.activity.isPlaying == false) {
    this.activity.togglePlayback();
    this.activity.playlistManager.setPlaying(true);
    this.activity.albumsFragment.setPlayButtonState(true);
 } else {
    this.activity.togglePlayback();
    this.activity.playlistManager.setPlaying(false);
    this.activity.albumsFragment.setPlayButtonState(false);
}

try
{
    Thread.sleep(10L);
} catch (InterruptedException e) {}
this.activity.playbackType = PlayerState.AUDIO_PLAYING;
this.activity.albumsFragment.albumsAdapter.notifyDataSetChanged();
}

final MainActivity activity;
}
