/*
 * Resolves a Uri to a filesystem path by its scheme, compared case-insensitively, and signals
 * failure by throwing rather than returning null.
 */
package garnera.products.apps.equalizeraudioplayer.v3.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked Uri into a file path: a file Uri gives its path, a content Uri the _data column
 * of its row. Anything else throws, so the caller keeps its own default.
 */
public class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // A null scheme matches neither check and so reaches the throw.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            try {
                // Inside the try, so the finally block closes the cursor even when the column is
                // missing and this call throws.
                int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                // An empty result leaves path null, which also ends in the throw.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        if (path == null) {
            throw new IllegalArgumentException("No file path for " + uri);
        }
        return path;
    }
}
