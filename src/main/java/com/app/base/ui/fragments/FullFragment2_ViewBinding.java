/*
 * Binds FullFragment2's close, finger, floating-center and guide-track views into its fields as
 * plain Views found by id, and unbind clears all four.
 */
package com.app.base.ui.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class FullFragment2_ViewBinding implements Unbinder {
  public FullFragment2 target;

  public FullFragment2_ViewBinding(FullFragment2 target, View source) {
    this.target = target;

    // A missing id throws here at construction, and the quoted field name shows which one is
    // absent.
    target.closeView = Utils.findRequiredView(source, R.id.durec_fw_close, "field 'closeView'");
    target.fingerView = Utils.findRequiredView(source, R.id.durec_guide_finger, "field 'fingerView'");
    target.floatCenterLay = Utils.findRequiredView(source, R.id.durec_float_center_layout, "field 'floatCenterLay'");
    target.guideTrack = Utils.findRequiredView(source, R.id.durec_guide_track, "field 'guideTrack'");
  }

  @Override
  public void unbind() {
    // The first unbind nulls this.target, so any later call throws IllegalStateException instead
    // of clearing the fields twice.
    FullFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeView = null;
    target.fingerView = null;
    target.floatCenterLay = null;
    target.guideTrack = null;
  }
}
