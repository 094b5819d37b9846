/*
 * A mutable holder filled by the loader and read by the adapters. Every field starts null except
 * tracks, which starts as an empty list.
 */
package garnera.products.apps.equalizeraudioplayer.v3.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * An album with its art path and tracks, or a video, whose displayName holds the file path its
 * thumbnail is loaded from.
 */
public class SongInfo {
    private String path;
    private String title;
    private String displayName;
    private String album;
    private String albumArt;
    private String artist;
    private Bitmap thumbnail;
    /**
     * getTracks returns this list itself, so callers and addTracks change the same stored tracks.
     */
    private ArrayList<SongItem> tracks = new ArrayList<SongItem>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<SongItem> getTracks() {
        return tracks;
    }

    /**
     * Appends and keeps the tracks already held, so passing the same list twice lists each track
     * twice.
     */
    public void addTracks(ArrayList<SongItem> songs) {
        tracks.addAll(songs);
    }
}
