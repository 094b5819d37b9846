package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.view.View;

/**
 * Moves backward according to playMode and repeatMode. playMode 1 takes priority over both repeat
 * modes.
 */
class PreviousTrackListener implements View.OnClickListener {
    final MainActivity activity;

    PreviousTrackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // playMode 1 replays the song at getPlayingIndex instead of moving back.
        if (activity.playMode == 1) {
            int songIndex = activity.getPlayingIndex();
            SongInfo song = (SongInfo) activity.songList.get(songIndex);
            activity.playSong(song);
        } else if (activity.repeatMode == 1) {
            activity.currentQuery = "";
            int songIndex = activity.currentIndex;
            SongInfo song = (SongInfo) activity.songList.get(songIndex);
            activity.playSong(song);
        } else if (activity.repeatMode == 2) {
            // At the start of the list, wrap around to the last song
            if (activity.currentIndex - 1 <= 0) {
                int songIndex = activity.songList.size() - 1;
                SongInfo song = (SongInfo) activity.songList.get(songIndex);
                activity.playSong(song);
            }
        } else {
            activity.currentIndex = activity.currentIndex - 1;
            if (activity.currentIndex >= 0) {
                SongInfo song = (SongInfo) activity.songList.get(activity.currentIndex);
                activity.playSong(song);
            } else {
                activity.showToast("No Media Found");
                // Undoing the decrement keeps currentIndex at 0 rather than -1.
                activity.currentIndex = activity.currentIndex + 1;
            }
        }
    }
}
