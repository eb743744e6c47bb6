package unnamed;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for Fast-Android-Networking's Rx2InternalNetworking (that library is not served): an
 * Observable that, when subscribed, runs the query's request on HttpConfig's OkHttp client and emits
 * the response body as text, or fails with an IOException on a non-2xx answer. get sends a GET of the
 * query's URL; put sends a PUT of it with an empty body.
 */
public final class StringQueries {

    private StringQueries() {
    }

    public static Observable<String> get(StringQuery query) {
        return Observable.fromCallable(() -> execute(new Request.Builder().url(query.getUrl()).get().build()));
    }

    public static Observable<String> put(StringQuery query) {
        return Observable.fromCallable(() -> execute(new Request.Builder().url(query.getUrl())
                .put(RequestBody.create(null, new byte[0])).build()));
    }

    private static String execute(Request request) throws IOException {
        try (Response response = HttpConfig.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The library fails such a call with an ANError holding the response; here only a
                // message with code and URL remains.
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        }
    }
}
