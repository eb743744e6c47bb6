package unnamed;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Single;

/**
 * Stand-in for Facebook login and its live videos, which are not rebuilt here (bare: the live
 * issue completes it). There is no Facebook login here, so a login fails.
 */
public class FacebookLoginManager {
    private static final FacebookLoginManager instance = new FacebookLoginManager();

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, FacebookLoginCallback callback) {
        callback.onStart();
        callback.onFailure();
    }

    /** The login screen's result; nothing is waiting for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Single<Boolean> endLiveVideo(int actionType) {
        return Single.just(false);
    }

    public interface FacebookLoginCallback {
        void onSuccess(FacebookLoginResult result);

        void onStart();

        void onFailure();
    }
}
