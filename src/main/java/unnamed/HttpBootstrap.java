package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Static entry points for setting up the HTTP client and related services.
 */

public class HttpBootstrap {

    /**
     * Initializes the HTTP client, adding a disk cache when it has none, and boots related services.
     *
     * @param applicationContext the context
     * @param client OkHttpClient instance to use, or null
     */
    public static void initHttpClient(Context applicationContext, OkHttpClient client) {
        // A null client, or one that already has a cache, is passed on unchanged.
        if (client == null || client.cache() != null) {
            HttpConfig.setClient(client);
        } else {
            // newBuilder makes a separate client; the caller's instance is left without a cache.
            OkHttpClient configuredClient = client.newBuilder()
                .cache(CacheFactory.getCache(applicationContext.getApplicationContext(),
                    10485760, "cache_an"))
                .build();
            HttpConfig.setClient(configuredClient);
        }

        AppInitializer.initialize();
        StartupHelper.initialize();
    }

     /**
     * Creates a new request for the given path.
     *
     * @param path the path
     * @return an RpcRequest instance
     */
    public static Rpc.RpcRequest createRequest(String path) {
        return new Rpc.RpcRequest<>(path);
    }

    /**
     * Registers the given handler.
     *
     * @param handler the EventHandler implementation
     */
    public static void registerHandler(Events.EventHandler handler) {
        EventRegistry.setHandler(handler);
    }
}
