/*
 * A small builder over PermissionUtils. permission(...) makes a request for the named groups,
 * callback(...) attaches a listener and returns the same object, and request() starts it. Static
 * helpers check grants, ask for the draw-over-apps permission and open the app's settings page.
 */
package unnamed;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Runtime permissions by group ("STORAGE", "MICROPHONE", "CAMERA", "CONTACTS"), handed on to
 * blankj's PermissionUtils.
 */
public final class PermissionRequest {
    /**
     * An empty subinterface, so callers name this class's type while still implementing
     * PermissionUtils' success and denial methods.
     */
    public interface PermissionListener extends PermissionUtils.SimpleCallback {
    }

    private final PermissionUtils request;

    private PermissionRequest(PermissionUtils request) {
        this.request = request;
    }

    public static PermissionRequest permission(String... groups) {
        return new PermissionRequest(PermissionUtils.permission(groups));
    }

    /**
     * Call this before request(), so the result has a listener to reach.
     */
    public PermissionRequest callback(PermissionListener listener) {
        request.callback(listener);
        return this;
    }

    public void request() {
        request.request();
    }

    public static boolean isGranted(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    public static void requestDrawOverlays(PermissionListener listener) {
        PermissionUtils.requestDrawOverlays(listener);
    }

    public static void openAppSettings() {
        PermissionUtils.launchAppDetailsSettings();
    }
}
