/*
 * Looks up the button with id btn_option in a row view and stores it on the row holder; unbind
 * later clears that field and the target, so the holder no longer references the view.
 */
package com.app.base.ui.edit.mediaconverter.ui.options;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class ItemOptionAdapter$ViewHolder_ViewBinding
implements Unbinder {
    public ItemOptionAdapter.ViewHolder target;

    public ItemOptionAdapter$ViewHolder_ViewBinding(ItemOptionAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.btnOption = Utils.findRequiredViewAsType(view, R.id.btn_option, "field 'btnOption'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ItemOptionAdapter.ViewHolder viewHolder = this.target;
        // A second unbind call fails here, because target is set to null on the first call.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.btnOption = null;
    }
}
