/*
 * Binds CropFragment's crop view and four controls from an inflated layout, and routes every tap
 * on the vertical flip, horizontal flip, rotate-left and rotate-right controls to the fragment's
 * single OnClick handler. The constructor requires all five ids to be present, because each lookup
 * fails when one is missing. unbind reverses the binding once: it clears the fragment's field and
 * detaches the listeners held in this object's own fields.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.app.base.ui.edit.photoeditor.cropper.CropImageView;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CropFragment_ViewBinding implements Unbinder {
  /**
   * A non-null target also marks the binding as live; unbind checks it and then clears it.
   */
  public CropFragment target;

  public View viewFlipVertical;

  public View viewFlipHorizontal;

  public View viewRotateLeft;

  public View viewRotateRight;

  public CropFragment_ViewBinding(final CropFragment target, View source) {
    this.target = target;

    View view;
    // This fails if img_crop is missing or is not a CropImageView, and the quoted text names the
    // field in that error.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.img_crop, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_flip_vertical, "method 'OnClick'");
    viewFlipVertical = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap does not flip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_flip_horizontal, "method 'OnClick'");
    viewFlipHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rotate_left, "method 'OnClick'");
    viewRotateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rotate_right, "method 'OnClick'");
    viewRotateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;

    // Removing the listener drops the anonymous listener, which holds the fragment, before the
    // view reference itself is released.
    viewFlipVertical.setOnClickListener(null);
    viewFlipVertical = null;
    viewFlipHorizontal.setOnClickListener(null);
    viewFlipHorizontal = null;
    viewRotateLeft.setOnClickListener(null);
    viewRotateLeft = null;
    viewRotateRight.setOnClickListener(null);
    viewRotateRight = null;
  }
}
