package com.google.android.utils;

import android.content.Context;

import javax.net.ssl.SSLSession;

/**
 * Stand-in for the maker's library entry point (its own code is not part of this project).
 * It takes the key it is given and reports host-name checks back unchanged.
 */
public final class UtilLib {
    private UtilLib() {
    }

    public static void a(Context appContext, String appKey) {
    }

    public static boolean a(boolean result, String hostname, SSLSession session) {
        return result;
    }
}
