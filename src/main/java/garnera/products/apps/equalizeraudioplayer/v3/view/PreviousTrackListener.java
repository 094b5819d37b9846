package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;

import android.view.View;

/**
 * Moves backward by shuffleMode and repeatMode. shuffleMode 1 takes priority over both repeat
 * modes.
 */
class PreviousTrackListener implements View.OnClickListener {
    final MainActivity activity;

    PreviousTrackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // shuffleMode 1 plays the video at popShuffledIndex instead of moving back.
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
            // Moves back, and before the first song wraps around to the last
            activity.videoPlaylistIndex = activity.videoPlaylistIndex - 1;
            if (activity.videoPlaylistIndex < 0) {
                activity.videoPlaylistIndex = activity.videoPlaylist.size() - 1;
            }
            SongInfo song = (SongInfo) activity.videoPlaylist.get(activity.videoPlaylistIndex);
            activity.playVideo(song);
        } else {
            activity.videoPlaylistIndex = activity.videoPlaylistIndex - 1;
            if (activity.videoPlaylistIndex >= 0) {
                SongInfo song = (SongInfo) activity.videoPlaylist.get(activity.videoPlaylistIndex);
                activity.playVideo(song);
            } else {
                activity.showToast("No Media Found");
                // Undoing the decrement keeps videoPlaylistIndex at 0 rather than -1.
                activity.videoPlaylistIndex = activity.videoPlaylistIndex + 1;
            }
        }
    }
}
