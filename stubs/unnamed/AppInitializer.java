package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Fast-Android-Networking's ANRequestQueue (that library is not served): its
 * initialize(), which makes the one set of requests in flight, once.
 */
public final class AppInitializer {
    private static Set<Rpc<?>> currentRequests;

    private AppInitializer() {
    }

    public static synchronized void initialize() {
        if (currentRequests == null) {
            currentRequests = Collections.newSetFromMap(new ConcurrentHashMap<Rpc<?>, Boolean>());
        }
    }
}
