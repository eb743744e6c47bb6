/*
 * Shared singleton that picks the root folder for recordings from the stored storage-location
 * setting and allows a custom resolution only for premium users.
 */
package unnamed;

import android.os.Environment;

import com.google.android.utils.iap.PremiumManager;

import java.io.File;

/**
 * Where the recordings go, and which recording features this install may use.
 */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    /**
     * The shared storage root, or the removable card's when the settings chose location 1 and a card
     * is there.
     */
    public String getStorageRoot() {
        if (UserSession.getInstance().getStorageLocation() == 1) {
            File volume = StorageUtils.getInstance().getSecondVolume();
            if (volume != null) {
                String path = volume.getAbsolutePath();
                // Cuts off the app-specific tail: /storage/XXXX-XXXX/Android/data/pkg/files
                // becomes /storage/XXXX-XXXX, and a path with no match, or one that starts with
                // the marker, is kept whole.
                int android = path.indexOf("/Android/");
                return android > 0 ? path.substring(0, android) : path;
            }
        }
        // Used when the location is not 1 or no second volume is found.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** A custom resolution is a paid feature. */
    public boolean isCustomResolutionAllowed() {
        return PremiumManager.isPremium();
    }
}
