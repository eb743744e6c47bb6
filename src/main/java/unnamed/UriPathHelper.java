package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a Uri that another app hands over into a file path: a file Uri's own path, or the data
 * column that the content provider keeps for it; null when it has none.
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
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
