/*
 * Joins its arguments with spaces and writes them at debug, info or error level; each level has
 * two method names that behave the same way.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log under one tag, and never throws.
 */
public final class Logger {
    private static final String TAG = "ScreenRecorder";

    private Logger() {
    }

    private static String text(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0)
                sb.append(' ');
            // A Throwable becomes its full stack trace; anything else, null included, goes through
            // String.valueOf, so null prints as "null".
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }

    public static void d(Object... args) {
        Log.d(TAG, text(args));
    }

    public static void debug(Object... args) {
        Log.d(TAG, text(args));
    }

    public static void log(Object... args) {
        Log.i(TAG, text(args));
    }

    public static void info(Object... args) {
        Log.i(TAG, text(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, text(args));
    }

    public static void error(Object... args) {
        Log.e(TAG, text(args));
    }
}
