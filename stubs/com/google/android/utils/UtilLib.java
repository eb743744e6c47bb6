package com.google.android.utils;

import android.content.Context;

import javax.net.ssl.SSLSession;

/**
 * Stand-in for the maker's library entry point (its own code is not part of this project).
 * It keeps the key it is given as it is and reports host-name checks back unchanged.
 */
public final class UtilLib {
    private static String key;

    private UtilLib() {
    }

    public static void a(Context appContext, String appKey) {
        key = appKey;
    }

    public static boolean a(boolean result, String hostname, SSLSession session) {
        return result;
    }
}
