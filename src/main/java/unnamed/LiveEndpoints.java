/*
 * Each call reads the preference again, so a changed setting applies from the next request on; the
 * defaults apply only while a key is unset.
 */
package unnamed;

/**
 * Where the live platforms are reached: settings (the app's preferences) that point at this
 * machine. The API root serves Twitch, the YouTube Data API and the Facebook Graph API; the
 * ingest root takes the Twitch and YouTube streams.
 */
public class LiveEndpoints {
    public static String api() {
        return PrefsManager.getInstance().getString("live_api_url", "http://127.0.0.1:8089/");
    }

    public static String ingest() {
        return PrefsManager.getInstance().getString("live_ingest_url", "rtmp://127.0.0.1:1935/");
    }
}
