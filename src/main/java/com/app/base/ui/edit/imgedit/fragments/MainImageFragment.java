/*
 * Shows the host ImageEditActivity's current bitmap in the TouchImageView. The bitmap is read
 * once, in initViews, so a later change to the host's bitmap appears only when the views are built
 * again; the host must be an ImageEditActivity.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.widget.TouchImageView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * The image editor's first page: the image as edited so far, zoomable.
 */
public class MainImageFragment extends LBaseFragment {
    public TouchImageView imgShow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_main;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {
        imgShow.setImageBitmap(((ImageEditActivity) getActivity()).getBitmap());
    }
}
