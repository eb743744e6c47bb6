package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Stand-in for Fast-Android-Networking's ANImageLoader (that library is not served): its
 * initialize(), which makes the one in-memory bitmap cache, once, sized to an eighth of the heap.
 */
public final class StartupHelper {
    private static LruCache<String, Bitmap> bitmapCache;

    private StartupHelper() {
    }

    public static synchronized void initialize() {
        if (bitmapCache == null) {
            int cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }
}
