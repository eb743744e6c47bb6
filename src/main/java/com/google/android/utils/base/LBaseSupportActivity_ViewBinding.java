package com.google.android.utils.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the activities' view bindings. Some subclasses override unbind(), others a(): unbind()
 * hands on to a(), so both reach the base.
 */
public class LBaseSupportActivity_ViewBinding implements Unbinder {
    public LBaseSupportActivity target;

    public LBaseSupportActivity_ViewBinding(LBaseSupportActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        a();
    }

    public void a() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
