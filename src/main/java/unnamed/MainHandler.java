/*
 * Forwards to utilcode's ThreadUtils, which posts the runnable to the main thread after
 * delayMillis.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Runs work on the main thread after a delay.
 */
public final class MainHandler {
    private MainHandler() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }
}
