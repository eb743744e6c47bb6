/*
 * Connects the views of the inflated layout to the public fields of ProcessingActivity and sends
 * clicks on the stop and background buttons to its onViewClicked. The constructor looks up each
 * view by id. unbind clears those fields, detaches the two click listeners and then calls the
 * parent class's unbind.
 */
package com.app.base.ui.edit.mediaconverter.ui.processing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProcessingActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public ProcessingActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    public View stopConvertView;
    public View inBackgroundView;

    public ProcessingActivity_ViewBinding(ProcessingActivity target, View source) {
        super(target, source);
        this.target = target;

        // A missing view or one of the wrong type fails here, and the quoted field name appears in
        // the error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPublishedTime = Utils.findRequiredViewAsType(source, R.id.tv_published_time, "field 'tvPublishedTime'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.pbTaskProgress = Utils.findRequiredViewAsType(source, R.id.pb_task_progress, "field 'pbTaskProgress'", ProgressBar.class);
        View view;
        // The view is looked up once and then cast, because the same view supplies both a field
        // and a click handler.
        view = Utils.findRequiredView(source, R.id.tv_stop_convert, "field 'tvStopConvert' and method 'onViewClicked'");
        target.tvStopConvert = Utils.castView(view, R.id.tv_stop_convert, "field 'tvStopConvert'", TextView.class);
        stopConvertView = view;
        // The debouncing listener ignores a click that comes right after another, which keeps the
        // dialog or finish from firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_in_background, "field 'tvInBackground' and method 'onViewClicked'");
        target.tvInBackground = Utils.castView(view, R.id.tv_in_background, "field 'tvInBackground'", TextView.class);
        inBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ProcessingActivity target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivAvatar = null;
        target.ivPlayIcon = null;
        target.tvDuration = null;
        target.tvTitle = null;
        target.tvPublishedTime = null;
        target.tvStatus = null;
        target.pbTaskProgress = null;
        target.tvStopConvert = null;
        target.tvInBackground = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // the fields are cleared.
        stopConvertView.setOnClickListener(null);
        stopConvertView = null;
        inBackgroundView.setOnClickListener(null);
        inBackgroundView = null;

        super.unbind();
    }
}
