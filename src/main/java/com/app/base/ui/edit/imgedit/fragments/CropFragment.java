package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;

import com.app.base.ui.edit.photoeditor.cropper.CropImageView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Crops, flips and rotates the image. Bare: issue 12 gives the four buttons their work.
 */
public class CropFragment extends LBaseFragment {
    public CropImageView mCropImageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_crop;
    }

    public void OnClick(View view) {
    }
}
