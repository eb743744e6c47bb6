package unnamed;

import io.reactivex.Single;

/**
 * Stand-in for Facebook login and its live videos, which are not rebuilt here (bare: the live
 * issue completes it).
 */
public class FacebookLoginManager {
    private static final FacebookLoginManager instance = new FacebookLoginManager();

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    public Single<Boolean> endLiveVideo(int actionType) {
        return Single.just(false);
    }
}
