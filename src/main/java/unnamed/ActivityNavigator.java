/*
 * Static wrappers that start an activity by its class, or start an intent with given enter and
 * exit animation resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Starts screens from the top activity, handed on to blankj's ActivityUtils.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void start(Class<? extends Activity> screen) {
        ActivityUtils.startActivity(screen);
    }

    public static void startWithAnimation(Intent intent, int enterAnim, int exitAnim) {
        // enterAnim and exitAnim are animation resource ids and apply to this start only.
        ActivityUtils.startActivity(intent, enterAnim, exitAnim);
    }
}
