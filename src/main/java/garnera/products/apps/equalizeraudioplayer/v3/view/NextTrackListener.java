package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.view.View;

/**
 * Moves forward according to playMode and repeatMode. playMode 1 takes priority over both repeat
 * modes.
 */
class NextTrackListener implements View.OnClickListener {
    final MainActivity activity;

    NextTrackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // playMode 1 replays the song at getPlayingIndex instead of moving on.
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
            // At the end of the list, start again from the first song
            if (activity.currentIndex + 1 >= activity.songList.size()) {
                SongInfo song = (SongInfo) activity.songList.get(0);
                activity.playSong(song);
            }
        } else {
            activity.currentIndex = activity.currentIndex + 1;
            if (activity.currentIndex < activity.songList.size()) {
                SongInfo song = (SongInfo) activity.songList.get(activity.currentIndex);
                activity.playSong(song);
            } else {
                activity.showToast("No Media Found");
                // Undoing the increment keeps currentIndex on the last valid song.
                activity.currentIndex = activity.currentIndex - 1;
            }
        }
    }
}
