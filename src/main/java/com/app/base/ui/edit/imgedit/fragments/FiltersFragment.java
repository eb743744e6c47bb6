package com.app.base.ui.edit.imgedit.fragments;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.imgedit.ProgressWheel;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Filters and masks for the image, with two adjustment bars and a colour. Bare: issue 12 lists
 * and applies them.
 */
public class FiltersFragment extends LBaseFragment {
    public AppCompatSeekBar appCompatSeekBar;
    public AppCompatSeekBar appCompatSeekBar2;
    public ColorSeekBar colorSeekBar;
    public FrameLayout drawLayout;
    public ImageView imgView;
    public RecyclerView mFilterList;
    public RecyclerView mMaskList;
    public ProgressWheel progressWheel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_filters;
    }
}
