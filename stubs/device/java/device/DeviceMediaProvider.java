// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// the "media" content provider that Android's media scanner fills. DeviceMedia fills it from a
// folder; queries run on an in-memory SQLite database, so projections, selections, selection
// arguments and sort orders are honoured as SQL.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;

public class DeviceMediaProvider extends ContentProvider {

    static final String AUDIO = "audio";
    static final String ALBUMS = "albums";
    static final String VIDEO = "video";

    private static final UriMatcher TABLES = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int AUDIO_MEDIA = 1;
    private static final int AUDIO_MEDIA_ID = 2;
    private static final int AUDIO_ALBUMS = 3;
    private static final int AUDIO_ALBUMS_ID = 4;
    private static final int VIDEO_MEDIA = 5;
    private static final int VIDEO_MEDIA_ID = 6;

    static {
        // Any volume: external, external_primary, internal.
        TABLES.addURI("media", "*/audio/media", AUDIO_MEDIA);
        TABLES.addURI("media", "*/audio/media/#", AUDIO_MEDIA_ID);
        TABLES.addURI("media", "*/audio/albums", AUDIO_ALBUMS);
        TABLES.addURI("media", "*/audio/albums/#", AUDIO_ALBUMS_ID);
        TABLES.addURI("media", "*/video/media", VIDEO_MEDIA);
        TABLES.addURI("media", "*/video/media/#", VIDEO_MEDIA_ID);
    }

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these columns exist, so a projection or selection naming any other MediaStore
        // column fails as SQL, where Android's media provider answers with many more columns.
        db.execSQL("CREATE TABLE " + AUDIO + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                + " duration INTEGER, _size INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE " + ALBUMS + " (_id INTEGER PRIMARY KEY, album_id INTEGER, album TEXT,"
                + " artist TEXT, album_art TEXT, numsongs INTEGER)");
        db.execSQL("CREATE TABLE " + VIDEO + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, album TEXT, bucket_display_name TEXT, duration INTEGER,"
                + " _size INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = TABLES.match(uri);
        String table = table(match);
        if (table == null) {
            return null;
        }
        if (match == AUDIO_MEDIA_ID || match == AUDIO_ALBUMS_ID || match == VIDEO_MEDIA_ID) {
            selection = selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
            String[] args = {uri.getLastPathSegment()};
            if (selectionArgs != null) {
                args = Arrays.copyOf(args, 1 + selectionArgs.length);
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String table(int match) {
        switch (match) {
            case AUDIO_MEDIA:
            case AUDIO_MEDIA_ID:
                return AUDIO;
            case AUDIO_ALBUMS:
            case AUDIO_ALBUMS_ID:
                return ALBUMS;
            case VIDEO_MEDIA:
            case VIDEO_MEDIA_ID:
                return VIDEO;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        int match = TABLES.match(uri);
        if (match != AUDIO_MEDIA_ID && match != VIDEO_MEDIA_ID) {
            return null;
        }
        Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
        String type = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All writes throw here, unlike Android's media provider, which takes inserts, updates and
        // deletes.
        throw new UnsupportedOperationException("the device's media is read-only here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the device's media is read-only here");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the device's media is read-only here");
    }
}
