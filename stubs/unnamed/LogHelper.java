package unnamed;

import android.util.Log;

/**
 * Stand-in for the logging backend behind TaggedLogger, which no served package has: a level is on
 * when android.util.Log says the tag "LogHelper" is loggable at it; log formats the message with its
 * arguments (String.format), writes it to the log and hands it to the listener, if one is set.
 */
public final class LogHelper {
    private static final String TAG = "LogHelper";

    /** Receives every message that log writes. */
    public interface Listener {
        void onLog(String message);
    }

    private static volatile Listener listener;

    private LogHelper() {
    }

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    public static boolean isVerboseEnabled() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static boolean isWarningEnabled() {
        return Log.isLoggable(TAG, Log.WARN);
    }

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }

    public static void log(String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Log.i(TAG, text);
        Listener current = listener;
        if (current != null) {
            current.onLog(text);
        }
    }
}
