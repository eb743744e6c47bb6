package unnamed;

/**
 * Stand-in for Fast-Android-Networking's ParseUtil (that library is not served): a(handler) is its
 * setParserFactory, which keeps the one handler.
 */
public final class EventRegistry {
    private static Events.EventHandler handler;

    private EventRegistry() {
    }

    public static synchronized void a(Events.EventHandler eventHandler) {
        handler = eventHandler;
    }
}
