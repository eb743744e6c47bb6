/*
 * Binds the three image-page views of a view holder from a row view, then clears them again. The
 * constructor looks up each view by resource id and stores it in the holder's fields. unbind nulls
 * those fields and drops the holder reference.
 */
package com.app.base.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.app.base.ui.widget.TouchImageView;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class ShowImagesActivity$ImageListAdapter$ImageListViewHolder_ViewBinding implements Unbinder {
  public ShowImagesActivity.ImageListAdapter.ImageListViewHolder target;

  public ShowImagesActivity$ImageListAdapter$ImageListViewHolder_ViewBinding(
      ShowImagesActivity.ImageListAdapter.ImageListViewHolder target, View source) {
    this.target = target;

    // The quoted field description goes into the error raised when the layout lacks this id or
    // holds a different view type, so a mismatched layout fails at bind time.
    target.mImgPlaceHolder = Utils.findRequiredViewAsType(source, R.id.img_place_holder, "field 'mImgPlaceHolder'", ImageView.class);
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressWheel'", LinearLayout.class);
    target.mTouchImageView = Utils.findRequiredViewAsType(source, R.id.img_touch_image, "field 'mTouchImageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    ShowImagesActivity.ImageListAdapter.ImageListViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPlaceHolder = null;
    target.mProgressWheel = null;
    target.mTouchImageView = null;
  }
}
