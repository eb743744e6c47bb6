/*
 * Binds the single TouchImageView with id img_show to MainImageFragment's imgShow and releases it
 * on unbind.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.app.base.ui.widget.TouchImageView;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class MainImageFragment_ViewBinding implements Unbinder {
    public MainImageFragment target;

    public MainImageFragment_ViewBinding(MainImageFragment target, View source) {
        this.target = target;

        target.imgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'imgShow'", TouchImageView.class);
    }

    @Override
    public void unbind() {
        MainImageFragment target = this.target;
        // A second unbind throws, because the first already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgShow = null;
    }
}
