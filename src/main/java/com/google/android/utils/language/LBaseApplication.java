/*
 * Wraps the application's base context in the language LocaleManager has stored, so app-wide
 * resources use it from the start.
 */
package com.google.android.utils.language;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the maker's library: runs in the chosen language.
 */
public class LBaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrap(base));
    }
}
