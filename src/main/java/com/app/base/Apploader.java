/*
 * Application subclass that prepares shared app services when the process starts: it hands a
 * decoded key to UtilLib, stores the application context, initializes the database provider,
 * resets the resolution setting if needed and copies the font assets.
 */
package com.app.base;

import com.google.android.utils.UtilLib;
import com.google.android.utils.language.LBaseApplication;

import unnamed.ContextHolder;
import unnamed.DatabaseProvider;
import unnamed.MediaUtils;
import unnamed.StringDecoder;

public class Apploader extends LBaseApplication {

    /**
     * Decoded once when the class loads, so the value is ready before onCreate passes it to
     * UtilLib.
     */
    public static final String encodedKey =
            new StringDecoder(StringDecoder.defaultParams(),"hkdfhiolsidoaidd")
            .decode(
                    "MCd/LHTpeLQVpuet5zYGvDc71Icyl5S1qORvZNr/dlKZQz/crUZFVnO27hX/OcmuLisxxpEGLkQiMXZeih/UpADYtOglSitpYflTbWvAZ6SORc1xbBm2aRg4s1DfsEKF");

    public Apploader() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UtilLib.a(this, encodedKey);
        ContextHolder.init(getApplicationContext());
        DatabaseProvider.getInstance().init(this);
        MediaUtils.resetResolutionIfNeeded();
        // A failed font copy is only printed, so startup goes on without the fonts.
        try {
            // the fonts that the text tools offer
            MediaUtils.copyAssetsRecursive(this, "fonts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
