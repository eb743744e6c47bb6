/*
 * Wires an AudioPreviewFragment to its inflated layout. The constructor looks up each required
 * view by id, stores seven of them in the fragment's fields, and attaches a debounced listener to
 * ten clickable views. All ten listeners forward to the fragment's single onClick(View) handler.
 * The clickable views are also kept in fields here so that unbind can later detach their
 * listeners. unbind is meant to run once after construction: it nulls the fragment's view fields
 * and these references, and a second call throws IllegalStateException.
 */
package com.app.base.ui.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.app.base.ui.widget.CircularSeekBar;
import com.app.base.ui.widget.PlayPauseView;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AudioPreviewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bound views. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  public AudioPreviewFragment target;

  /**
   * Views kept here only so unbind can remove the listeners attached in the constructor. The file
   * name and play/pause views are also stored on the fragment, but the share, delete and more
   * views are not.
   */
  public View fileNameView;

  public View playPauseButtonView;

  public View shareOption1View;

  public View shareOption2View;

  public View shareOption3View;

  public View shareOption4View;

  public View shareOption5View;

  public View shareOption6View;

  public View deleteOptionView;

  public View moreOptionView;

  public AudioPreviewFragment_ViewBinding(final AudioPreviewFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, with the quoted text naming the
    // field or method that needed it. A layout missing any of these ids therefore fails at bind
    // time rather than on first use.
    target.circularSeekBar = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_audio_seekbar, "field 'circularSeekBar'", CircularSeekBar.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_audio_remaining_time_text, "field 'currentTime'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View for the
    // listener and then cast to AppCompatTextView for the field. A view of another type fails
    // inside castView.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_name, "field 'fileName' and method 'onClick'");
    target.fileName = Utils.castView(view, R.id.id_preview_screen_audio_name, "field 'fileName'", AppCompatTextView.class);
    fileNameView = view;
    // Every listener calls the same onClick(View), so the fragment must tell the sources apart by
    // the clicked view. The debouncing base class suppresses rapid repeated clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_audio_size, "field 'fileSize'", AppCompatTextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_audio_grid_layout, "field 'gridLayout'", GridLayout.class);
    target.maxTime = Utils.findRequiredViewAsType(source, R.id.id_preview_screen_audio_total_time_text, "field 'maxTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_play_pause_button, "field 'playPauseView' and method 'onClick'");
    target.playPauseView = Utils.castView(view, R.id.id_preview_screen_audio_play_pause_button, "field 'playPauseView'", PlayPauseView.class);
    playPauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six share options, delete and more are bound only for clicks, and the fragment gets no
    // field for them. Their only reference held here is the one unbind uses.
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_1, "method 'onClick'");
    shareOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_2, "method 'onClick'");
    shareOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_3, "method 'onClick'");
    shareOption3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_4, "method 'onClick'");
    shareOption4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_5, "method 'onClick'");
    shareOption5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_share_6, "method 'onClick'");
    shareOption6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_delete, "method 'onClick'");
    deleteOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_preview_screen_audio_gridlayout_option_more, "method 'onClick'");
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local before clearing this.target lets the fields below still be
    // nulled, while any later call sees null and throws.
    AudioPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it stops holding views of the old layout. Fragment code
    // that reads them after unbind gets null.
    target.circularSeekBar = null;
    target.currentTime = null;
    target.fileName = null;
    target.fileSize = null;
    target.gridLayout = null;
    target.maxTime = null;
    target.playPauseView = null;

    // Removing each listener drops the anonymous classes that capture target, so these views no
    // longer reference the fragment.
    fileNameView.setOnClickListener(null);
    fileNameView = null;
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    shareOption1View.setOnClickListener(null);
    shareOption1View = null;
    shareOption2View.setOnClickListener(null);
    shareOption2View = null;
    shareOption3View.setOnClickListener(null);
    shareOption3View = null;
    shareOption4View.setOnClickListener(null);
    shareOption4View = null;
    shareOption5View.setOnClickListener(null);
    shareOption5View = null;
    shareOption6View.setOnClickListener(null);
    shareOption6View = null;
    deleteOptionView.setOnClickListener(null);
    deleteOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
  }
}
