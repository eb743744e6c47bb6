package unnamed;

import okhttp3.OkHttpClient;

/**
 * Stand-in for Fast-Android-Networking's InternalNetworking (that library is not served): holds the
 * OkHttp client the requests run on, set by setClient; with no client set, a default
 * OkHttpClient is made on first use.
 */
public final class HttpConfig {
    private static OkHttpClient client;

    private HttpConfig() {
    }

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
