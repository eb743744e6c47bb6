/*
 * Holds the bound activity until unbind() clears it; a second unbind finds the field null and
 * throws IllegalStateException.
 */
package com.google.android.utils.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the activities' view bindings.
 */
public class LBaseSupportActivity_ViewBinding implements Unbinder {
    public LBaseSupportActivity target;

    public LBaseSupportActivity_ViewBinding(LBaseSupportActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
