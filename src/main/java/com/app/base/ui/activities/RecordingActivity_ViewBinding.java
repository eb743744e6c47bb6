/*
 * Attaches four RecordingActivity fields to views under a root view: the permission prompt's
 * checkbox image, its start-now text, a hand image and the outer frame layout. unbind clears them
 * in the same order and then defers to the parent binding.
 */
package com.app.base.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class RecordingActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public RecordingActivity target;

    public RecordingActivity_ViewBinding(RecordingActivity target, View source) {
        super(target, source);
        
        this.target = target;

        // An id missing from source, or one bound to a view not of the requested class, makes the
        // constructor throw IllegalStateException naming the field.
        target.checkBoxImage = Utils.findRequiredViewAsType(source, R.id.permission_prompt_checkbox, "field 'checkBoxImage'", ImageView.class);
        target.startNow = Utils.findRequiredViewAsType(source, R.id.permission_prompt_start_now, "field 'startNow'", TextView.class);
        target.handImageView = Utils.findRequiredViewAsType(source, R.id.permission_prompt_hand, "field 'handImageView'", ImageView.class);
        target.recordingLayout = Utils.findRequiredViewAsType(source, R.id.activity_recording, "field 'recordingLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecordingActivity target = this.target;
        // Every unbind after the first throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBoxImage = null;
        target.startNow = null;
        target.handImageView = null;
        target.recordingLayout = null;

        super.unbind();
    }
}
