/*
 * Keeps one language code under the app_language key of the default preferences. wrap reads it for
 * each base context, the picker writes it and recreates the activity, and getCurrentLanguageName
 * maps it to a display name. The language_codes and language_names arrays must line up index for
 * index, because a code's position picks its name.
 */
package com.google.android.utils.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.utils.R;

import java.util.Locale;

/**
 * The app's language: chosen in a picker, kept in the preferences, and applied to each context
 * that the application, its activities and services start with.
 */
public final class LocaleManager {
    private static final String KEY = "app_language";

    private LocaleManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The context in the chosen language; the device's language when none was chosen. */
    public static Context wrap(Context base) {
        // An empty string means no choice has been made, and it is also what comes back when
        // nothing is stored.
        String code = prefs(base).getString(KEY, "");
        if (TextUtils.isEmpty(code))
            return base;
        // Setting the JVM default too makes Locale-based formatting outside resources follow the
        // choice.
        Locale.setDefault(new Locale(code));
        // The configuration is copied so that the base context's own configuration is left
        // unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(code));
        return base.createConfigurationContext(config);
    }

    public static String getCurrentLanguageName(Context context) {
        String code = prefs(context).getString(KEY, "");
        String[] codes = context.getResources().getStringArray(R.array.language_codes);
        String[] names = context.getResources().getStringArray(R.array.language_names);
        for (int i = 0; i < codes.length; i++)
            if (codes[i].equals(code))
                return names[i];
        // A code that is unset or not in the list falls back to the first name.
        return names[0];
    }

    /** Lists the languages; the one picked is stored and the activity starts again in it. */
    public static void showLanguagePicker(final Activity activity) {
        final String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        String current = prefs(activity).getString(KEY, "");
        // With no match the first row is checked; if codes repeat, the last match wins.
        int checked = 0;
        for (int i = 0; i < codes.length; i++)
            if (codes[i].equals(current))
                checked = i;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.language)
                .setSingleChoiceItems(R.array.language_names, checked, (dialog, which) -> {
                    // commit writes synchronously, so the code is stored before recreate() makes
                    // wrap run again for the new activity.
                    prefs(activity).edit().putString(KEY, codes[which]).commit();
                    dialog.dismiss();
                    activity.recreate();
                })
                .show();
    }
}
