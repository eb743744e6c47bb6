/*
 * Fills the feature-tour fragment's image and button fields from the inflated layout and routes
 * clicks on the positive button to target.onClick. Only that button receives a listener here. The
 * negative button is assigned as a field without one. unbind clears all nine fragment fields and
 * removes the single listener, and it throws if called twice.
 */
package com.app.base.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TakeTourFBHelpFragment_ViewBinding implements Unbinder {
  public TakeTourFBHelpFragment target;

  /**
   * Kept only so that unbind can detach the positive button's listener.
   */
  public View positiveButtonView;

  public TakeTourFBHelpFragment_ViewBinding(final TakeTourFBHelpFragment target, View source) {
    this.target = target;

    View view;
    target.galleryImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_gallery, "field 'galleryImage'", AppCompatImageView.class);
    target.liveImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_go_live, "field 'liveImage'", AppCompatImageView.class);
    target.mainAppImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_main_app_image, "field 'mainAppImage'", AppCompatImageView.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_more_option, "field 'moreImage'", AppCompatImageView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.id_take_tour_negative_button, "field 'negativeButton'", AppCompatButton.class);
    // The view is looked up once because it fills the positiveButton field and also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.id_take_tour_positive_button, "field 'positiveButton' and method 'onClick'");
    target.positiveButton = Utils.castView(view, R.id.id_take_tour_positive_button, "field 'positiveButton'", AppCompatButton.class);
    positiveButtonView = view;
    // Clicks that repeat in quick succession are filtered out before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recorderImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_record_video, "field 'recorderImage'", AppCompatImageView.class);
    target.screenshotImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_take_screenshot, "field 'screenshotImage'", AppCompatImageView.class);
    target.whiteBoardImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_white_board, "field 'whiteBoardImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    TakeTourFBHelpFragment target = this.target;
    // Clearing target first makes any second unbind fail fast with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryImage = null;
    target.liveImage = null;
    target.mainAppImage = null;
    target.moreImage = null;
    target.negativeButton = null;
    target.positiveButton = null;
    target.recorderImage = null;
    target.screenshotImage = null;
    target.whiteBoardImage = null;

    // Listener removal follows the field clearing and only needs the locally kept view, not the
    // fragment's field.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }
}
