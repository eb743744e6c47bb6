/*
 * Reads and writes string and boolean values in the app's default SharedPreferences for a given
 * Context. Each call fetches the preferences again, falls back to the default value or returns
 * false if none are there, and commits writes synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsHelper {

	public Context context;

	public SharedPrefsHelper(Context context){
		this.context = context;
	}

	public Context getContext(){
		return context;
	}

	/**
	 * Reads the app's default preferences file. getPreferencesName builds its name from the
	 * package name plus "_preferences".
	 */
	public final SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	/**
	 * Example: a package named x.y gives x.y_preferences.
	 */
	public String getPreferencesName() {
		return getContext().getPackageName() + "_preferences";
	}

	public String getString(String key, String defaultValue) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * True only means a preferences object was available. The commit result is not returned.
	 */
	public boolean putString(String key, String value) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously on the calling thread, so the value is on disk when the
			// method returns.
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The value is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
	 * for putBoolean.
	 */
	public boolean putBoolean(String key, Boolean value) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = false;
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			// The default is returned both for a missing key and when no preferences exist.
			value = preferences.getBoolean(key, defaultValue);
		} else {
			value = defaultValue;
		}
		return value;
	}

}
