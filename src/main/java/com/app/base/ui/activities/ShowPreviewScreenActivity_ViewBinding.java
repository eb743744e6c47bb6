package com.app.base.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class ShowPreviewScreenActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public ShowPreviewScreenActivity target;

    /**
     * Assigns the toolbar found in the given view to the activity and keeps the activity as target
     * so unbind() can clear that field later.
     */
    public ShowPreviewScreenActivity_ViewBinding(ShowPreviewScreenActivity showPreviewScreenActivity, View view) {
        super(showPreviewScreenActivity, view);
        this.target = showPreviewScreenActivity;
        showPreviewScreenActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.id_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ShowPreviewScreenActivity showPreviewScreenActivity = this.target;
        // Target is nulled first, so a repeat call throws instead of clearing twice.
        if (showPreviewScreenActivity != null) {
            this.target = null;
            showPreviewScreenActivity.toolbar = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
