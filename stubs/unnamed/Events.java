package unnamed;

/**
 * Stand-in for Fast-Android-Networking's Parser (that library is not served): only its Factory type,
 * the handler HttpBootstrap.registerHandler hands to EventRegistry.
 */
public final class Events {

    private Events() {
    }

    public interface EventHandler {
    }
}
