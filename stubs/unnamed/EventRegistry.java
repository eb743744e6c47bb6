package unnamed;

/**
 * Stand-in for Fast-Android-Networking's ParseUtil (that library is not served): setHandler is its
 * setParserFactory, which keeps the one handler.
 */
public final class EventRegistry {
    private static Events.EventHandler handler;

    private EventRegistry() {
    }

    public static synchronized void setHandler(Events.EventHandler eventHandler) {
        handler = eventHandler;
    }
}
