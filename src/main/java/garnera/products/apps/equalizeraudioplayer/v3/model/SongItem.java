/*
 * A mutable track record whose identity is its path alone: equals and hashCode ignore every other
 * field.
 */
package garnera.products.apps.equalizeraudioplayer.v3.model;

/**
 * One audio track. As the loader fills it, albumArt holds the album art path, genre the artist
 * name and year the "mm:ss" duration; the search screen reuses the fields for its rows.
 */
public class SongItem {
    /**
     * The public fields can be set without the setters; equality still follows path however it is
     * set.
     */
    public String title;
    public String path;
    public String album;
    public String albumArt;
    private String genre;
    private String year;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Two items are the same track when they name the same file, so contains() finds a track that
     * a second album row of the same name lists again.
     */
    @Override
    public boolean equals(Object o) {
        // Two items with the same path but different titles are equal, and two items with null
        // paths are equal too.
        if (!(o instanceof SongItem)) {
            return false;
        }
        String other = ((SongItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    /**
     * Hashes the field that equals compares, using 0 for a null path, so equal items hash alike.
     * Changing path while an item sits in a hashed collection makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
