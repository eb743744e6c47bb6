/*
 * A single shared instance holds one OkHttpClient, one Gson and the game the user picked. Every
 * request goes through call, which adds the stored OAuth token and turns a non-2xx reply into an
 * IOException. The Single-based paths run on the io scheduler and deliver on the main thread,
 * parsing the body with Gson. search subscribes itself and reports through its callback, while
 * getChannel and updateChannel return the Single, and nothing is sent until the caller subscribes.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Twitch API client (at the live_api_url setting, with the stored access token): searches
 * games by name and keeps the one the user picked, reads the account's channel and updates its
 * title and game.
 */
public class GameSearchManager {
    private static final GameSearchManager instance = new GameSearchManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private TwitchGame selectedGame;

    public static GameSearchManager getInstance() {
        return instance;
    }

    public void search(String query, SearchCallback callback) {
        // onStart fires synchronously on the caller's thread, before the request begins.
        callback.onStart();
        // HttpUrl.get throws if the configured root is not a valid http or https URL; the query is
        // added as an encoded parameter.
        HttpUrl url = HttpUrl.get(LiveEndpoints.api() + "kraken/search/games").newBuilder().addQueryParameter("query", query).build();
        Single.fromCallable(() -> gson.fromJson(call(new Request.Builder().url(url)), GameList.class).games)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, e -> {
                    Logger.e(e);
                    callback.onFailure();
                });
    }

    public TwitchGame getSelectedGame() {
        return selectedGame;
    }

    public void setSelectedGame(TwitchGame game) {
        this.selectedGame = game;
    }

    /** The signed-in account's channel, with its stream key. */
    public Single<TwitchTarget> getChannel() {
        return channel(new Request.Builder().url(LiveEndpoints.api() + "kraken/channel"));
    }

    /** Sends the request's fields as a form and answers the updated channel. */
    public Single<TwitchTarget> updateChannel(TwitchTarget channel, ChannelUpdateRequest update) {
        FormBody.Builder form = new FormBody.Builder();
        // Each field of the request object becomes a form field under its JSON name. Gson leaves
        // null fields out, and getAsString accepts primitive values only, so a nested object or
        // array field throws.
        for (Map.Entry<String, JsonElement> field : gson.toJsonTree(update).getAsJsonObject().entrySet())
            form.add(field.getKey(), field.getValue().getAsString());
        return channel(new Request.Builder().url(LiveEndpoints.api() + "kraken/channels/" + channel.getId()).put(form.build()));
    }

    private Single<TwitchTarget> channel(Request.Builder request) {
        return Single.fromCallable(() -> gson.fromJson(call(request), TwitchTarget.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private String call(Request.Builder request) throws IOException {
        // The header is added to the builder, so the token is read again on each call.
        request.header("Authorization", "OAuth " + UserSession.getInstance().getAccessToken());
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful())
                throw new IOException(response.code() + " " + response.message());
            // The body is read inside try-with-resources, before the response is closed.
            return response.body().string();
        }
    }

    public static class GameList {
        public List<TwitchGame> games;
    }

    public interface SearchCallback {
        void onFailure();

        void onStart();

        void onResult(List<TwitchGame> games);
    }
}
