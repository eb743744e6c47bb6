/*
 * Gives every subclassed service a base context in the stored language, so the resources it loads
 * resolve in that language.
 */
package com.google.android.utils.language;

import android.app.Service;
import android.content.Context;

/**
 * Base service of the maker's library: runs in the chosen language.
 */
public abstract class LBaseService extends Service {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrap(base));
    }
}
