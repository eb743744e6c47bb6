package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Stand-in for glide-transformations' GPUFilterTransformation (that library and the GPUImage filters
 * it runs are not in the build): keeps the application context, the bitmap pool and the filter it is
 * given, and hands the filter back.
 */
public class BaseEditorSettings {
    private final Context context;
    private final BitmapPool bitmapPool;
    private final DefaultStrategy filter;

    public BaseEditorSettings(Context context, BitmapPool bitmapPool, DefaultStrategy filter) {
        this.context = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.filter = filter;
    }

    /**
     * No bitmap is ever filtered here, unlike the library's transform.
     */
    public DefaultStrategy getFilter() {
        return filter;
    }
}
