/*
 * A single shared instance does the work, and getPath tries each way in turn. Only a failed or
 * empty query moves on to the copy, and any failure of the copy ends in null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a Uri that another app hands over into a file path: a file Uri's own path, the data column
 * that the content provider keeps for it, or else a copy of its content in the cache; null when it
 * cannot be read.
 */
public final class UriPathHelper {
    private static final UriPathHelper instance = new UriPathHelper();

    private UriPathHelper() {
    }

    public static UriPathHelper getInstance() {
        return instance;
    }

    public String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The cursor closes with the try block; a null cursor, no row or a null first column
            // falls through to the copy, as does any query exception, which is only logged.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        } catch (Exception e) {
            Logger.e(e);
        }
        // a provider without the data column (another app's FileProvider): its content in a cache file
        File copy = new File(context.getCacheDir(), uri.getLastPathSegment());
        // The copy is named after the Uri's last path segment, so Uris that share that segment
        // write the same cache file.
        try {
            // The cache path is returned only when writeStream reports success.
            return FileUtils.writeStream(copy.getPath(), context.getContentResolver().openInputStream(uri)) ? copy.getPath() : null;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
