/*
 * Binds ShowImageActivity's single TouchImageView field from a root view and clears it on unbind,
 * around the parent binding's own work.
 */
package com.app.base.ui.activities;

import android.view.View;

import com.app.base.ui.widget.TouchImageView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class ShowImageActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public ShowImageActivity target;

    public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws IllegalStateException naming mTouchImageView if the id is missing or the view is
        // not a TouchImageView.
        target.mTouchImageView = Utils.findRequiredViewAsType(source, R.id.img_touch_image, "field 'mTouchImageView'", TouchImageView.class);
    }

    @Override
    public void unbind() {
        ShowImageActivity target = this.target;
        // A repeat unbind fails here, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTouchImageView = null;

        super.unbind();
    }
}
