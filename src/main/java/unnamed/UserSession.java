/*
 * A lazily created singleton with no state of its own: every getter reads PrefsManager and every
 * setter writes it at call time, so the next read sees a change made anywhere. Each option maps to
 * one fixed key, and the default given in its getter applies until the first write.
 */
package unnamed;

/**
 * The recording options and the signed-in accounts, kept in the app's preferences. The settings
 * screen writes them and the recorder reads them under the same names.
 */
public class UserSession {
    private static UserSession instance;

    /**
     * Synchronized so that two first callers on different threads still end up sharing one
     * instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null)
            instance = new UserSession();
        return instance;
    }

    private PrefsManager prefs() {
        return PrefsManager.getInstance();
    }

    public int getAudioSource() {
        return prefs().getInt("audio_source", 0);
    }

    public void setAudioSource(int source) {
        prefs().putInt("audio_source", source);
    }

    public int getOrientation() {
        return prefs().getInt("orientation", 0);
    }

    public void setOrientation(int orientation) {
        prefs().putInt("orientation", orientation);
    }

    /**
     * One stored resolution per int key, under "resolution_" plus the key, e.g. key 2 reads
     * "resolution_2"; it stays null until set.
     */
    public String getResolution(int key) {
        return prefs().getString("resolution_" + key, null);
    }

    public void setResolution(int key, String resolution) {
        prefs().putString("resolution_" + key, resolution);
    }

    public int getResolutionMode() {
        return prefs().getInt("resolution_mode", 0);
    }

    public void setResolutionMode(int mode) {
        prefs().putInt("resolution_mode", mode);
    }

    public int getStorageLocation() {
        return prefs().getInt("storage_location", 0);
    }

    public void setStorageLocation(int location) {
        prefs().putInt("storage_location", location);
    }

    public boolean isRecordAudio() {
        return prefs().getBoolean("record_audio", false);
    }

    public void setRecordAudio(boolean recordAudio) {
        prefs().putBoolean("record_audio", recordAudio);
    }

    /**
     * Pause defaults to on, unlike the other boolean options here, which default to off.
     */
    public boolean isPauseEnabled() {
        return prefs().getBoolean("pause_enabled", true);
    }

    public void setPauseEnabled(boolean enabled) {
        prefs().putBoolean("pause_enabled", enabled);
    }

    public boolean isWatermarkEnabled() {
        return prefs().getBoolean("watermark_enabled", false);
    }

    public void setWatermarkEnabled(boolean enabled) {
        prefs().putBoolean("watermark_enabled", enabled);
    }

    /**
     * Reads false until setUsedRecorder(true) has been stored, so a fresh install counts as not
     * yet used.
     */
    public boolean hasUsedRecorder() {
        return prefs().getBoolean("used_recorder", false);
    }

    public void setUsedRecorder(boolean used) {
        prefs().putBoolean("used_recorder", used);
    }

    /**
     * Called before each recording; every value is read from the preferences, so there is no
     * cached one to clear.
     */
    public void reset() {
    }

    /** The Google account signed in for YouTube, or null. */
    public String getAccountName() {
        return prefs().getString("account_name", null);
    }

    /**
     * YoutubeAccountHelper.signOut passes null here to clear the account.
     */
    public void setAccountName(String name) {
        prefs().putString("account_name", name);
    }

    /** The Twitch access token, "" when none is stored. */
    public String getAccessToken() {
        return prefs().getString("access_token", "");
    }

    /**
     * Overwrites whatever token is stored under the key that getAccessToken reads.
     */
    public void saveAccessToken(String token) {
        prefs().putString("access_token", token);
    }
}
