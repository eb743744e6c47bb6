package com.google.android.utils.base;

/**
 * Marks the library's base fragments.
 */
public interface BaseInterface {
}
