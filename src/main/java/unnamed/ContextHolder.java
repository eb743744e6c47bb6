/*
 * Keeps one static context that init sets, and passes it to blankj's Utils as well; getContext
 * returns null until init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the application context for helpers that have none of their own.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext;
        // The cast needs an Application, so passing any other kind of context throws
        // ClassCastException here.
        Utils.init((Application) appContext);
    }

    public static Context getContext() {
        return context;
    }
}
