/*
 * Holds the scanned media as four lists owned by one instance, which callers read through getters
 * and refill through the add and set methods. The getters hand out the live lists, so a holder
 * sees a rescan once the lists are cleared and refilled in place. No method here copies or sorts.
 */
package garnera.products.apps.equalizeraudioplayer.v3.manager;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import java.util.ArrayList;

/**
 * The media the loader found, shared by every screen: songs are the videos, then the camera
 * videos, the albums with their tracks, and every audio track. Each list is one object for the
 * app's life, so a screen holding it sees a new scan.
 */
public class SongListStore {
    private static SongListStore instance;

    private final ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    private final ArrayList<SongInfo> cameraVideos = new ArrayList<SongInfo>();
    private final ArrayList<SongInfo> albums = new ArrayList<SongInfo>();
    private final ArrayList<SongItem> allTracks = new ArrayList<SongItem>();

    /**
     * Double-checked under the class lock, so concurrent first calls share one store.
     */
    public static SongListStore getInstance() {
        if (instance == null) {
            synchronized (SongListStore.class) {
                if (instance == null) {
                    instance = new SongListStore();
                }
            }
        }
        return instance;
    }

    public ArrayList<SongInfo> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<SongInfo> videos) {
        // Appends rather than replaces: 3 stored plus 2 passed gives 5, so a rescan needs
        // clearSongs first.
        songs.addAll(videos);
    }

    public void clearSongs() {
        songs.clear();
    }

    public ArrayList<SongInfo> getCameraVideos() {
        return cameraVideos;
    }

    public void addCameraVideos(ArrayList<SongInfo> videos) {
        // Appends the same way, so clearCameraVideos must run first for a fresh scan.
        cameraVideos.addAll(videos);
    }

    public void clearCameraVideos() {
        cameraVideos.clear();
    }

    public ArrayList<SongInfo> getAlbums() {
        return albums;
    }

    public void addAlbums(ArrayList<SongInfo> albums) {
        this.albums.addAll(albums);
    }

    public void clearAlbums() {
        albums.clear();
    }

    public ArrayList<SongItem> getAllTracks() {
        return allTracks;
    }

    /**
     * Replaces every audio track with the loader's list.
     */
    public void setAllTracks(ArrayList<SongItem> tracks) {
        // Cleared in place rather than reassigned, because the field is final and holders keep
        // this object.
        allTracks.clear();
        allTracks.addAll(tracks);
    }
}
