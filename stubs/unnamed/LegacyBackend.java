package unnamed;

/**
 * Stand-in for the backend for older Android versions that MediaBackendFactory picks, from a library
 * no served package has: it opens and closes channels as ApiSdk18Backend does, over its own kind of
 * session.
 */
public class LegacyBackend extends ApiSdk18Backend {

    /** The shared state this backend can be created from. */
    public static class Session extends Backend {
    }

    public LegacyBackend(int idType, Session session, boolean shared, int w, boolean o) {
        super(idType, null, shared, w, o);
    }
}
