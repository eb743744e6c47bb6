package unnamed;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * Stand-in for Fast-Android-Networking's Utils.getCache (that library is not served): an OkHttp disk
 * cache of the given size in the named folder of the app's cache directory.
 */
public final class CacheFactory {

    private CacheFactory() {
    }

    public static Cache getCache(Context context, int maxCacheSize, String uniqueName) {
        return new Cache(new File(context.getCacheDir(), uniqueName), maxCacheSize);
    }
}
