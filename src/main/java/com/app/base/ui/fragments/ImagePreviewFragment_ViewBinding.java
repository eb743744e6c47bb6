/*
 * Connects ImagePreviewFragment to its preview layout. The constructor assigns four view fields on
 * the fragment: the image, the name label, the size label and the grid. It also attaches a click
 * listener to nine views: the name label and eight grid options. Each listener forwards to the one
 * target.onClick method, so the fragment tells the views apart by the clicked view. Each clickable
 * view is kept in a field here so that unbind can detach its listener, null the fragment's fields
 * and drop every reference. unbind works once per binding.
 */
package com.app.base.ui.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  public ImagePreviewFragment target;

  /**
   * Holds the name label so that unbind can remove its click listener. The other View fields below
   * serve the same purpose for their own options.
   */
  public View fileNameView;

  public View uploadToCloudView;

  public View shareOption2View;

  public View shareOption3View;

  public View shareOption4View;

  public View shareOption5View;

  public View deleteView;

  public View editImgView;

  public View moreView;

  /**
   * Each lookup fails with an exception if the id is missing from source, so the layout must
   * contain all thirteen ids used here.
   */
  public ImagePreviewFragment_ViewBinding(final ImagePreviewFragment target, View source) {
    this.target = target;

    View view;
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_image_preview, "field 'contentImage'", ImageView.class);
    // The name label is both a field and a click target, so the view is looked up once and cast
    // separately instead of through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_name, "field 'fileName' and method 'onClick'");
    target.fileName = Utils.castView(view, R.id.id_preview_screen_image_name, "field 'fileName'", AppCompatTextView.class);
    fileNameView = view;
    // The debouncing listener drops extra clicks that come in quick succession before calling
    // onClick, which guards against double taps on actions such as delete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_image_size, "field 'fileSize'", AppCompatTextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_image_grid_layout, "field 'gridLayout'", GridLayout.class);
    // The upload option has no field on the fragment; it is only looked up to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_upload_to_cloud, "method 'onClick'");
    uploadToCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Share options 2 to 5 each get their own listener, but all four call the same onClick.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_share_2, "method 'onClick'");
    shareOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_share_3, "method 'onClick'");
    shareOption3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_share_4, "method 'onClick'");
    shareOption4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_share_5, "method 'onClick'");
    shareOption5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Delete, edit and more follow the same pattern: the view is kept here for unbind, and the
    // click goes to target.onClick.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_edit_img, "method 'onClick'");
    editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_image_gridlayout_option_more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before any field, so a repeated unbind throws instead of touching views
    // that are already null.
    ImagePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImage = null;
    target.fileName = null;
    target.fileSize = null;
    target.gridLayout = null;

    // Removing the listeners drops the inner-class references to the fragment that the views would
    // otherwise keep.
    fileNameView.setOnClickListener(null);
    fileNameView = null;
    uploadToCloudView.setOnClickListener(null);
    uploadToCloudView = null;
    shareOption2View.setOnClickListener(null);
    shareOption2View = null;
    shareOption3View.setOnClickListener(null);
    shareOption3View = null;
    shareOption4View.setOnClickListener(null);
    shareOption4View = null;
    shareOption5View.setOnClickListener(null);
    shareOption5View = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editImgView.setOnClickListener(null);
    editImgView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
