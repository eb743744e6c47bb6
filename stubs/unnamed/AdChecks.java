package unnamed;

/**
 * Stand-in for the IAB Open Measurement SDK's argument checks, which are not served: a null
 * argument is refused with the given message.
 */
public final class AdChecks {

    private AdChecks() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkSession(AdSession session) {
        checkNotNull(session, "AdSession is null");
    }
}
