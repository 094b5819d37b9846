package garnera.products.apps.equalizeraudioplayer.v3.manager;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import java.util.ArrayList;

/**
 * The media the loader found, shared by every screen: songs are the videos, album songs the
 * camera videos, pending songs the albums with their tracks, and selected songs every audio
 * track. Each list is one object for the app's life, so a screen holding it sees a new scan.
 */
public class SongListStore {
    private static SongListStore instance;

    private final ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    private final ArrayList<SongInfo> albumSongs = new ArrayList<SongInfo>();
    private final ArrayList<SongInfo> pendingSongs = new ArrayList<SongInfo>();
    private final ArrayList<SongItem> selectedSongs = new ArrayList<SongItem>();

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
        songs.addAll(videos);
    }

    public void clearSongs() {
        songs.clear();
    }

    public ArrayList<SongInfo> getAlbumSongs() {
        return albumSongs;
    }

    public void setAlbumSongs(ArrayList<SongInfo> videos) {
        albumSongs.addAll(videos);
    }

    public void clearAlbumSongs() {
        albumSongs.clear();
    }

    public ArrayList<SongInfo> getPendingSongs() {
        return pendingSongs;
    }

    public void addPendingSongs(ArrayList<SongInfo> albums) {
        pendingSongs.addAll(albums);
    }

    public void clearPendingSongs() {
        pendingSongs.clear();
    }

    public ArrayList<SongItem> getSelectedSongs() {
        return selectedSongs;
    }

    /**
     * Replaces every audio track with the loader's list.
     */
    public void setSelectedSongs(ArrayList<SongItem> tracks) {
        selectedSongs.clear();
        selectedSongs.addAll(tracks);
    }
}
