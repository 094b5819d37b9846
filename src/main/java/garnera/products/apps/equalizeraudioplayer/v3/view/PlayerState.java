/*
 * Lists three player states, two of them for audio and video playback.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

public enum PlayerState {
    NORMAL,
    AUDIO_PLAYING,
    VIDEO_PLAYING
}
