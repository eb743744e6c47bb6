/*
 * Holds one process-wide list of search queries; every caller gets the same instance and changes
 * it through the returned reference.
 */
package com.google.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the library's screens share while the app runs.
 */
public final class MyConstants {
    /**
     * It lives as long as the process, and nothing here ever clears it.
     */
    private static final List<String> searchHistory = new ArrayList<>();

    private MyConstants() {
    }

    /** The queries searched so far, oldest first; the search boxes add to it. */
    public static List<String> getSearchHistory() {
        return searchHistory;
    }
}
