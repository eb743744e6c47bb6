/*
 * Binds VideoPreviewFragment's preview image, name, size and grid views from source. It routes
 * clicks on the name and on the upload, trim, delete and more grid options to the fragment's
 * single onClick, which picks the action by view id. Each clickable view is kept in its own field
 * so that unbind can detach its listener after the fragment's fields are nulled. unbind works once
 * and then throws.
 */
package com.app.base.ui.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
    public VideoPreviewFragment target;

    /**
     * Only the name view is also a fragment field. The four grid options are bound for clicks
     * alone, so these references are the only way back to them.
     */
    public View nameView;
    public View moreView;
    public View trimView;
    public View uploadView;
    public View deleteView;

    public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
        this.target = target;

        View view;
        target.contentImage = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_video_preview, "field 'contentImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.id_preview_screen_video_name, "field 'fileName' and method 'onClick'");
        target.fileName = Utils.castView(view, R.id.id_preview_screen_video_name, "field 'fileName'", AppCompatTextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.fileSize = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_video_size, "field 'fileSize'", AppCompatTextView.class);
        // populateShareTargets later fills this grid's children from index 3 onward, or removes
        // them when no share app is found.
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_video_grid_layout, "field 'gridLayout'", GridLayout.class);
        // A missing option id throws here, even though the fragment never reads this view itself.
        view = Utils.findRequiredView(source, R.id.id_preview_screen_video_gridlayout_option_upload_to_youtube, "method 'onClick'");
        uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_preview_screen_video_gridlayout_option_trim, "method 'onClick'");
        trimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_preview_screen_video_gridlayout_option_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_preview_screen_video_gridlayout_option_more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPreviewFragment target = this.target;
        // A null target means the bindings were already cleared, so a second unbind throws rather
        // than touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentImage = null;
        target.fileName = null;
        target.fileSize = null;
        target.gridLayout = null;

        // Detaching the listeners stops the released views from calling onClick on a fragment
        // whose view fields are now null.
        nameView.setOnClickListener(null);
        nameView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
        trimView.setOnClickListener(null);
        trimView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
