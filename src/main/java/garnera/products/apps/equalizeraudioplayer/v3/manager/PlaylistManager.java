/*
 * Keeps playlists in SharedPreferences and holds the playback and screen flags that fragments and
 * adapters share through one instance. Names and tracks live in two separate preference files, so
 * each save, delete or rename touches only one of them and callers keep the two in step.
 * loadPlaylist records the name it opened, savePlaylist writes whatever list it is given under the
 * name passed, and setPlaylist changes only memory.
 */
package garnera.products.apps.equalizeraudioplayer.v3.manager;

import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Saved playlists and the state the screens share about what is playing. The playlist names are
 * kept as one JSON array in the "playlists" preferences, and each playlist's tracks as a JSON
 * array under its name in the "playlist_tracks" preferences of the context given by setContext.
 */
public class PlaylistManager {
    /**
     * Created lazily by getInstance; every screen reads and writes this one object.
     */
    private static PlaylistManager instance;

    /**
     * Must be set through setContext before any load, save, delete or rename, because names() and
     * tracks() open preferences through it.
     */
    private Context context;
    /**
     * The list playing now and its name (the album of the song started).
     */
    private ArrayList playlistSongs = new ArrayList();
    private String currentPlaylistName;
    /**
     * The playlist loaded last; its track list saves back under this name.
     */
    private String openPlaylistName;
    /**
     * True while the current playlist is playing.
     */
    private boolean playing = false;
    /**
     * True while the album screen is choosing tracks for a playlist.
     */
    private boolean selectingTracks = false;
    /**
     * Playlist cells show their delete icon while this is true.
     */
    private boolean playlistDeleteShown = true;
    /**
     * Playlist track rows show their delete icon while this is true.
     */
    private boolean trackDeleteShown = true;
    /**
     * True while playback runs through the all-songs list, whose row currentIndex marks.
     */
    private boolean playingAllSongs = false;
    /**
     * Stays -1 until an index is set. PlaylistAdapter compares it with row positions, so -1
     * highlights no row.
     */
    private int currentIndex = -1;
    /**
     * The effect type last chosen and its row. The effects list marks the row only while the
     * type is presetEffectType, the preset list's.
     */
    private int effectType = 0;
    /**
     * Has no setter, so it stays 3 for the whole run.
     */
    private int presetEffectType = 3;
    private int selectedEffectRow = -1;

    /**
     * Checked once without the lock and again inside it, so two first callers still end up with
     * one instance.
     */
    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences names() {
        return context.getSharedPreferences("playlists", Context.MODE_PRIVATE);
    }

    private SharedPreferences tracks() {
        return context.getSharedPreferences("playlist_tracks", Context.MODE_PRIVATE);
    }

    /**
     * A missing key falls back to an empty array, so a first run returns an empty list. On a parse
     * error the error is logged and the names read before it are returned.
     */
    public ArrayList<String> loadPlaylistNames() {
        ArrayList<String> playlists = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(names().getString("names", "[]"));
            for (int i = 0; i < array.length(); i++) {
                playlists.add(array.getString(i));
            }
        } catch (JSONException e) {
            Log.e("PlaylistManager", "loadPlaylistNames: " + e.getMessage());
        }
        return playlists;
    }

    public void savePlaylistNames(ArrayList playlists) {
        // Replaces the stored names with the whole list, in its order; commit writes
        // synchronously. Track lists are not touched, so a new name has no tracks until
        // savePlaylist stores them.
        names().edit().putString("names", new JSONArray(playlists).toString()).commit();
    }

    /**
     * The tracks saved under name, which becomes the current title.
     */
    public ArrayList<SongItem> loadPlaylist(String name) {
        // Set before reading, so it names the playlist even when nothing is stored under it and an
        // empty list comes back.
        openPlaylistName = name;
        ArrayList<SongItem> songs = new ArrayList<SongItem>();
        try {
            JSONArray array = new JSONArray(tracks().getString(name, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject track = array.getJSONObject(i);
                SongItem song = new SongItem();
                // optString returns the null fallback for a missing key. In savePlaylist, put
                // leaves out keys whose value is null, so a null field reads back as null.
                song.setTitle(track.optString("title", null));
                song.setPath(track.optString("path", null));
                song.setAlbum(track.optString("album", null));
                // albumArt is written and read under the key artist in both methods, so a saved
                // track loads back with the same albumArt.
                song.setAlbumArt(track.optString("artist", null));
                song.setGenre(track.optString("genre", null));
                songs.add(song);
            }
        } catch (JSONException e) {
            Log.e("PlaylistManager", "loadPlaylist: " + e.getMessage());
        }
        return songs;
    }

    /**
     * Replaces the tracks saved under name with songs. Returns false when they were not stored.
     */
    public boolean savePlaylist(ArrayList songs, String name) {
        // The whole array is built before anything is written, so a failure leaves the stored list
        // unchanged. Two songs give a two-object array stored as text under name.
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < songs.size(); i++) {
                SongItem song = (SongItem) songs.get(i);
                JSONObject track = new JSONObject();
                track.put("title", song.getTitle());
                track.put("path", song.getPath());
                track.put("album", song.getAlbum());
                track.put("artist", song.getAlbumArt());
                track.put("genre", song.getGenre());
                array.put(track);
            }
        } catch (JSONException e) {
            Log.e("PlaylistManager", "savePlaylist: " + e.getMessage());
            return false;
        }
        // Returns commit()'s result, so false also covers a failed write.
        return tracks().edit().putString(name, array.toString()).commit();
    }

    public void deletePlaylist(String name) {
        // Removes only the track entry; the name stays in the names array until savePlaylistNames
        // is given a list without it.
        tracks().edit().remove(name).commit();
    }

    public void renamePlaylist(String oldName, String newName) {
        SharedPreferences prefs = tracks();
        // An absent oldName yields "[]", so newName then holds an empty playlist.
        String songs = prefs.getString(oldName, "[]");
        // The remove and the put go in one edit and one commit, so both keys change together. The
        // names array is left for the caller to update.
        prefs.edit().remove(oldName).putString(newName, songs).commit();
    }

    public void setPlaylist(ArrayList songs, String name) {
        // Keeps the caller's list object, not a copy, so later changes to that list show through
        // getPlaylistSongs.
        playlistSongs = songs;
        currentPlaylistName = name;
    }

    public ArrayList getPlaylistSongs() {
        return playlistSongs;
    }

    public String getCurrentPlaylistName() {
        return currentPlaylistName;
    }

    public String getOpenPlaylistName() {
        return openPlaylistName;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setSelectingTracks(boolean selectingTracks) {
        this.selectingTracks = selectingTracks;
    }

    public void setPlaylistDeleteShown(boolean playlistDeleteShown) {
        this.playlistDeleteShown = playlistDeleteShown;
    }

    public boolean isPlaylistDeleteShown() {
        return playlistDeleteShown;
    }

    /**
     * No setter exists, so this always returns true.
     */
    public boolean isTrackDeleteShown() {
        return trackDeleteShown;
    }

    public void setPlayingAllSongs(boolean playingAllSongs) {
        this.playingAllSongs = playingAllSongs;
    }

    public boolean isPlayingAllSongs() {
        return playingAllSongs;
    }

    /**
     * Stored as given, with no range check against any list.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getPresetEffectType() {
        return presetEffectType;
    }

    public void setSelectedEffectRow(int selectedEffectRow) {
        this.selectedEffectRow = selectedEffectRow;
    }

    public int getSelectedEffectRow() {
        return selectedEffectRow;
    }
}
