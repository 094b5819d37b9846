package garnera.products.apps.equalizeraudioplayer.v3.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * An album or a video. For an album, genre holds the album art path and tags its tracks; for a
 * video, displayName holds the file path its thumbnail is loaded from.
 */
public class SongInfo {
    private String path;
    private String title;
    private String displayName;
    private String album;
    private String genre;
    private String artist;
    private Bitmap thumbnail;
    private ArrayList<SongItem> tags = new ArrayList<SongItem>();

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

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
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

    public ArrayList<SongItem> getTags() {
        return tags;
    }

    public void addTags(ArrayList<SongItem> songs) {
        tags.addAll(songs);
    }
}
