package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.view.View;

/**
 * Moves forward by shuffleMode and repeatMode. shuffleMode 1 takes priority over both repeat
 * modes.
 */
class NextTrackListener implements View.OnClickListener {
    final MainActivity activity;

    NextTrackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // shuffleMode 1 plays the video at popShuffledIndex instead of moving on.
        if (activity.shuffleMode == 1) {
            int songIndex = activity.popShuffledIndex();
            SongInfo song = (SongInfo) activity.videoPlaylist.get(songIndex);
            activity.playVideo(song);
        } else if (activity.repeatMode == 1) {
            activity.lastSongPath = "";
            int songIndex = activity.videoPlaylistIndex;
            SongInfo song = (SongInfo) activity.videoPlaylist.get(songIndex);
            activity.playVideo(song);
        } else if (activity.repeatMode == 2) {
            // Moves on, and at the end of the list starts again from the first song
            activity.videoPlaylistIndex = activity.videoPlaylistIndex + 1;
            if (activity.videoPlaylistIndex >= activity.videoPlaylist.size()) {
                activity.videoPlaylistIndex = 0;
            }
            SongInfo song = (SongInfo) activity.videoPlaylist.get(activity.videoPlaylistIndex);
            activity.playVideo(song);
        } else {
            activity.videoPlaylistIndex = activity.videoPlaylistIndex + 1;
            if (activity.videoPlaylistIndex < activity.videoPlaylist.size()) {
                SongInfo song = (SongInfo) activity.videoPlaylist.get(activity.videoPlaylistIndex);
                activity.playVideo(song);
            } else {
                activity.showToast("No Media Found");
                // Undoing the increment keeps videoPlaylistIndex on the last valid song.
                activity.videoPlaylistIndex = activity.videoPlaylistIndex - 1;
            }
        }
    }
}
