/*
 * Level-filtered logging front end: each method passes its message and arguments to LogHelper.log
 * only when LogHelper reports that level as enabled. The tag is only stored on the instance.
 */
package unnamed;

public class TaggedLogger {
    public String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
        // setListener is called through the class, so each new instance resets LogHelper's shared
        // listener to null.
        LogHelper.setListener(null);
    }

    public void logDebug(String message, Object... args) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(message, args);
        }
    }

    public void logError(String message, Object... args) {
        if (LogHelper.isErrorEnabled()) {
            LogHelper.log(message, args);
        }
    }

    public void logInfo(String message, Object... args) {
        if (LogHelper.isInfoEnabled()) {
            LogHelper.log(message, args);
        }
    }

    public void logVerbose(String message, Object... args) {
        if (LogHelper.isVerboseEnabled()) {
            LogHelper.log(message, args);
        }
    }

    public void logWarning(String message, Object... args) {
        if (LogHelper.isWarningEnabled()) {
            LogHelper.log(message, args);
        }
    }
}
