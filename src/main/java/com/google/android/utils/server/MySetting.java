/*
 * Exposes one shared settings object whose nested config holds the banner and native ad unit ids
 * as mutable strings.
 */
package com.google.android.utils.server;

/**
 * The app's settings from the maker's server. No server is asked here, so the ad unit ids stay
 * empty (the ads stand-in fills nothing anyway).
 */
public class MySetting {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final MySetting instance = new MySetting();
    public final Config config = new Config();

    public static MySetting getInstance() {
        return instance;
    }

    public static class Config {
        public final Ads ads = new Ads();
    }

    public static class Ads {
        public String bannerId = "";
        public String nativeId = "";
    }
}
