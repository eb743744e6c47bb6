/*
 * Uses one shared instance. scanFile passes no MIME type and no completion callback, so the scan
 * runs on its own and the caller is never told when it finishes.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index a new file, so galleries and the media store see it.
 */
public class MediaScanHelper {
    private static final MediaScanHelper instance = new MediaScanHelper();

    public static MediaScanHelper getInstance() {
        return instance;
    }

    public void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
