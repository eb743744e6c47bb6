package unnamed;

/**
 * Stand-in for Google account sign-in and the YouTube live notices, which are not rebuilt here
 * (bare: the live issue completes it).
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void notifyStarted() {
    }

    public void notifyStopped() {
    }
}
