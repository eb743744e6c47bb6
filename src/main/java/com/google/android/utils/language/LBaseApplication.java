package com.google.android.utils.language;

import android.app.Application;

/**
 * Base application of the maker's library; the app's Application extends it.
 */
public class LBaseApplication extends Application {
}
