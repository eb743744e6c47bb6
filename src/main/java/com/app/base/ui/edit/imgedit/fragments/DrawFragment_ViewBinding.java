/*
 * Wires DrawFragment's drawing controls from its layout. The pencil, color and eraser buttons are
 * stored in fragment fields and also send their taps to the fragment's shared OnClick. The color
 * seek bar, drawing surface, its FrameLayout container, the image view and the two number pickers
 * are only assigned. Every lookup is required, so the layout must contain all nine ids, each with
 * the matching view type. unbind may run once: it nulls the nine fragment fields and detaches the
 * three listeners.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.minisoft.screenrecorder.R;
import com.shawnlin.numberpicker.NumberPicker;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DrawFragment_ViewBinding implements Unbinder {
  public DrawFragment target;

  /**
   * The clickable views are kept here as well as in the fragment fields, because unbind nulls
   * those fields first and still needs these references to remove the listeners.
   */
  public View viewPencil;

  public View viewColor;

  public View viewEraser;

  public DrawFragment_ViewBinding(final DrawFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding. castView then checks that the
    // view is a Button and fails, naming btnPencil, if it is not.
    view = Utils.findRequiredView(source, R.id.btn_pencil, "field 'btnPencil' and method 'OnClick'");
    target.btnPencil = Utils.castView(view, R.id.btn_pencil, "field 'btnPencil'", Button.class);
    viewPencil = view;
    // Taps are debounced before they reach OnClick, so a rapid repeat tap on the pencil button is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.color_seek_bar, "field 'colorSeekBar'", ColorSeekBar.class);
    target.drawLayout = Utils.findRequiredViewAsType(source, R.id.lay_draw, "field 'drawLayout'", FrameLayout.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'drawView'", DrawingView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_draw, "field 'imgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_color, "field 'btnColor' and method 'OnClick'");
    target.btnColor = Utils.castView(view, R.id.btn_color, "field 'btnColor'", Button.class);
    viewColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eraser, "field 'btnEraser' and method 'OnClick'");
    target.btnEraser = Utils.castView(view, R.id.btn_eraser, "field 'btnEraser'", Button.class);
    viewEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The two number pickers are only assigned; no listener is attached to them in this binding.
    target.numPickerEraser = Utils.findRequiredViewAsType(source, R.id.num_picker_eraser, "field 'numPickerEraser'", NumberPicker.class);
    target.numPickerPencil = Utils.findRequiredViewAsType(source, R.id.num_picker_pencil, "field 'numPickerPencil'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    DrawFragment target = this.target;
    // Calling unbind a second time fails here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPencil = null;
    target.colorSeekBar = null;
    target.drawLayout = null;
    target.drawView = null;
    target.imgView = null;
    target.btnColor = null;
    target.btnEraser = null;
    target.numPickerEraser = null;
    target.numPickerPencil = null;

    // Only these three views had listeners attached, so only they are detached; the other bound
    // views just lose their fragment field references above.
    viewPencil.setOnClickListener(null);
    viewPencil = null;
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewEraser.setOnClickListener(null);
    viewEraser = null;
  }
}
