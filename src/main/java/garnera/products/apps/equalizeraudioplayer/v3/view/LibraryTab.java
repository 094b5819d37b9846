/*
 * Names six library sections, declared in an order that differs from the pager's pages.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

public enum LibraryTab {
    ALBUMS,
    ALL_TRACKS,
    PLAYLISTS,
    SEARCH,
    CAMERA,
    VIDEOS
}
