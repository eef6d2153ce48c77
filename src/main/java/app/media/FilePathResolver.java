/*
 * Finds the file path behind a media Uri by asking the ContentResolver for MediaStore's DATA
 * column, and falls back to the Uri's own path when the query yields nothing or fails.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a media Uri: a file Uri's own path, or the DATA column MediaStore keeps for
 * a content Uri (the Uri's path when it has none).
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        // The comparison ignores case, so "FILE" also skips the query. A Uri with no scheme does
        // not match "file" and is queried.
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return uri.getPath();
    }
}
