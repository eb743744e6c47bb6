/*
 * Wraps the SharedPrefsHelper preferences of the current application context behind one shared
 * instance, and adds int get/put and typed put overloads.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The app's default preferences, shared by the settings, the recorder and the lists.
 */
public class PrefsManager extends SharedPrefsHelper {
    private static PrefsManager instance;

    private PrefsManager() {
        super(ContextHolder.getContext());
    }

    /** Made again if the application context changed (as between test runs on the JVM). */
    public static synchronized PrefsManager getInstance() {
        // Contexts are compared by identity, so any new context object yields a fresh instance.
        if (instance == null || instance.context != ContextHolder.getContext())
            instance = new PrefsManager();
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public void putInt(String key, int value) {
        // commit writes synchronously and blocks until the value is stored, so the value is on
        // disk when this returns.
        getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * The put overloads pick by value type: an int goes to putInt here, a boolean to the
     * superclass's putBoolean.
     */
    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

}
