package com.google.android.utils;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.ContextHolder;

/**
 * Helpers of the maker's library.
 */
public final class MyUtils {
    private MyUtils() {
    }

    /** A content Uri of the app's FileProvider for a file path. */
    public static Uri getUri(String path) {
        return FileProvider.getUriForFile(ContextHolder.getContext(), "com.minisoft.screenrecorder.provider", new File(path));
    }
}
