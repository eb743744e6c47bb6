package com.google.android.utils;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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

    /** The bytes of a file. */
    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
