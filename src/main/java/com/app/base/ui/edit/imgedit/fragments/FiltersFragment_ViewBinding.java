/*
 * Wires the views of a FiltersFragment layout into the fragment's fields and later releases them.
 * The constructor looks up each view by id inside the given source view through Butter Knife's
 * Utils.findRequiredViewAsType and assigns it to the matching target field. unbind nulls those
 * same fields and drops the target reference, so it can succeed only once per binding.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.app.base.ui.edit.imgedit.ProgressWheel;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class FiltersFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public FiltersFragment target;

    public FiltersFragment_ViewBinding(FiltersFragment target, View source) {
        this.target = target;

        // The id seek_bar feeds brightness and seek_bar2 feeds contrast; the quoted string only
        // names the field in the error Butter Knife reports when a required view is absent.
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'brightnessSeekBar'", AppCompatSeekBar.class);
        target.contrastSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar2, "field 'contrastSeekBar'", AppCompatSeekBar.class);
        target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.color_seek_bar, "field 'colorSeekBar'", ColorSeekBar.class);
        target.drawLayout = Utils.findRequiredViewAsType(source, R.id.lay_draw, "field 'drawLayout'", FrameLayout.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.img_draw, "field 'imgView'", ImageView.class);
        target.mFilterList = Utils.findRequiredViewAsType(source, R.id.rcyl_filters_list, "field 'mFilterList'", RecyclerView.class);
        target.mMaskList = Utils.findRequiredViewAsType(source, R.id.rcyl_mask_list, "field 'mMaskList'", RecyclerView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressWheel'", ProgressWheel.class);
    }

    @Override
    public void unbind() {
        FiltersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind call hit the guard above.
        this.target = null;

        // Each field assigned in the constructor is nulled here; a view added there needs a
        // matching line here, or the fragment keeps that view after unbind.
        target.brightnessSeekBar = null;
        target.contrastSeekBar = null;
        target.colorSeekBar = null;
        target.drawLayout = null;
        target.imgView = null;
        target.mFilterList = null;
        target.mMaskList = null;
        target.progressWheel = null;
    }
}
