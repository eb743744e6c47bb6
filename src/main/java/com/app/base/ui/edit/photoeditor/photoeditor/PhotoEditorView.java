/*
 * Stacks two full-size children: the picture as a plain ImageView and, above it, a hidden
 * CropImageView showing the same bitmap. Crop mode is nothing more than the crop view's
 * visibility, which getCropRectIfAvailable checks to decide whether a crop window exists. The
 * inflater and the pinch-zoom flag are only stored here.
 */
package com.app.base.ui.edit.photoeditor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.base.ui.edit.photoeditor.cropper.CropImageView;

/**
 * The editing surface laid over a picture or the video: the image, and a crop window over it while
 * cropping. Pinch-zoom of typed text and the inflater are kept for the text layers.
 */
public class PhotoEditorView extends FrameLayout {
    private final ImageView imageView;
    private final CropImageView cropImageView;
    private LayoutInflater layoutInflater;
    private boolean textPinchZoomable;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the view's full size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropImageView = new CropImageView(context);
        cropImageView.setVisibility(View.GONE);
        // Added second, so while visible it is drawn over the image and gets touches first.
        addView(cropImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTextPinchZoomable(boolean textPinchZoomable) {
        this.textPinchZoomable = textPinchZoomable;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void setImgBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Both views take the same bitmap, so the crop rectangle is in the pixels of the image
        // shown; this also resets the crop window.
        cropImageView.setImageBitmap(bitmap);
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    /** Shows the crop window over the image. */
    public void showCropper() {
        cropImageView.setVisibility(View.VISIBLE);
    }

    /** Leaves crop mode. */
    public void hideCropper() {
        cropImageView.setVisibility(View.GONE);
    }

    /** The crop window in the image's pixels while cropping, else null. */
    public Rect getCropRectIfAvailable() {
        // Returns null when the crop view is hidden or invisible, so a window left over from an
        // earlier crop is never applied.
        return cropImageView.getVisibility() == View.VISIBLE ? cropImageView.getCropRect() : null;
    }
}
