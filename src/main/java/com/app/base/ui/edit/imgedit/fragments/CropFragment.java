/*
 * Works on its own copy of the editor's image. Flips and turns replace that copy at once, and only
 * getEditedBitmap, called on Done, hands a cropped result back. Back therefore leaves the editor's
 * image untouched.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.photoeditor.cropper.CropImageView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Crops, flips and rotates the image: the four buttons flip or turn it at once, and the crop
 * window chosen on it is cut out when the editor's Done is pressed.
 */
public class CropFragment extends LBaseFragment implements ImageEditActivity.EditTool {
    public CropImageView mCropImageView;
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_crop;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Starts from the editor's current image, so edits from earlier tools are kept.
        bitmap = ((ImageEditActivity) getActivity()).getBitmap();
        mCropImageView.setImageBitmap(bitmap);
    }

    public void OnClick(View view) {
        Matrix matrix = new Matrix();
        int id = view.getId();
        if (id == R.id.txt_flip_vertical)
            matrix.setScale(1, -1);
        else if (id == R.id.txt_flip_horizontal)
            matrix.setScale(-1, 1);
        else if (id == R.id.txt_rotate_left)
            matrix.setRotate(-90);
        else if (id == R.id.txt_rotate_right)
            matrix.setRotate(90);
        // createBitmap applies the matrix and sizes the result to the transformed bounds, so a
        // 1080×1920 image turned 90 degrees becomes 1920×1080. An id not listed leaves the
        // identity matrix and copies the image unchanged.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Shown again so the crop window works on the flipped or turned image.
        mCropImageView.setImageBitmap(bitmap);
    }

    @Override
    public Bitmap getEditedBitmap() {
        Rect rect = mCropImageView.getCropRect();
        // The crop rect is read as pixels of bitmap, the image after any flips and turns.
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
