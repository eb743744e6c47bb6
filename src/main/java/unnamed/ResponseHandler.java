package unnamed;

import okhttp3.Response;

import org.json.JSONArray;

/**
 * Callback receiving either a response with a JSON array or an error.
 */
public interface ResponseHandler {
    /**
     * Called when a response is received.
     *
     * @param response the raw {@link Response}
     * @param data the JSON array
     */
    void onResponse(Response response, JSONArray data);

    /**
     * Called when a request fails.
     *
     * @param error the {@link ApiError} containing failure details
     */
    void onError(ApiError error);
}
