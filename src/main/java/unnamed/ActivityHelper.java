/*
 * Applies the same pair of fade animations after starting or finishing a screen.
 */
package unnamed;

import android.app.Activity;

import com.minisoft.screenrecorder.R;

/**
 * What a screen does as it hands over to the next one: the app's fade between screens, and
 * closing.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** After starting the next screen from this one. */
    public static void onActivityLaunched(Activity activity) {
        // overridePendingTransition only affects a transition when it is called straight after
        // startActivity or finish, as these helpers do.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** Closes the screen with the fade. */
    public static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
