package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Facebook SDK (login and its Graph requests), which is not served: login signs
 * in the local test account, whose profile, pages and live videos come from the Graph API at the
 * live_api_url setting.
 */
public class FacebookLoginManager {
    private static final FacebookLoginManager instance = new FacebookLoginManager();
    private final OkHttpClient client = new OkHttpClient();
    private FacebookLoginResult profile;
    private String liveVideoId;

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    /**
     * The activity is not used and no login screen opens, unlike the SDK's LoginManager, which
     * starts its own login activity.
     */
    public void login(Activity activity, FacebookLoginCallback callback) {
        callback.onStart();
        graph(new Request.Builder().url(LiveEndpoints.api() + "me?fields=id,name,email"))
                .map(json -> new Gson().fromJson(json, FacebookLoginResult.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    profile = result;
                    callback.onSuccess(result);
                }, e -> {
                    Logger.e(e);
                    callback.onFailure();
                });
    }

    /** The login screen's result; the stand-in signs in without one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public FacebookLoginResult getProfile() {
        return profile;
    }

    public void logout() {
        profile = null;
    }

    /** The pages the account manages. */
    public Single<List<Page>> getPages() {
        return graph(new Request.Builder().url(LiveEndpoints.api() + "me/accounts"))
                .map(json -> Arrays.asList(new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), Page[].class)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A live video on the timeline ("me") or a page; answers the Graph's JSON with its stream_url. */
    public Single<String> createLiveVideo(String targetId, String title) {
        FormBody form = new FormBody.Builder().add("title", title).add("status", "LIVE_NOW").build();
        return graph(new Request.Builder().url(LiveEndpoints.api() + targetId + "/live_videos").post(form))
                .doOnSuccess(json -> liveVideoId = JsonParser.parseString(json).getAsJsonObject().get("id").getAsString())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Ends the live video made last (on the timeline, 1347, or a page, 1350). */
    public Single<Boolean> endLiveVideo(int actionType) {
        FormBody form = new FormBody.Builder().add("end_live_video", "true").build();
        return graph(new Request.Builder().url(LiveEndpoints.api() + liveVideoId).post(form))
                .map(json -> JsonParser.parseString(json).getAsJsonObject().has("id"));
    }

    private Single<String> graph(Request.Builder request) {
        return Single.fromCallable(() -> {
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful())
                    throw new IOException(response.code() + " " + response.message());
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static class Page {
        public String id;
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

    public interface FacebookLoginCallback {
        void onSuccess(FacebookLoginResult result);

        void onStart();

        void onFailure();
    }
}
