/*
 * Binds the RTMP start screen. It finds the clipboard label, the start button and the two edit
 * fields, assigns them to the activity, and sends debounced clicks on the label and button to the
 * activity's onClick. Those two views are also kept here, so unbind can remove their listeners
 * after nulling the activity's fields. unbind may run only once, and it calls the superclass
 * unbind last.
 */
package com.app.base.ui.live.live_rtmp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveRtmpStartActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  public LiveRtmpStartActivity target;

  /**
   * The clipboard label, kept so that unbind can clear its click listener.
   */
  public View clipBoardView;

  public View startButtonView;

  public LiveRtmpStartActivity_ViewBinding(final LiveRtmpStartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.id_clip_board_tv, "field 'mClipBoard_tv' and method 'onClick'");
    target.mClipBoard_tv = Utils.castView(view, R.id.id_clip_board_tv, "field 'mClipBoard_tv'", TextView.class);
    clipBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_live_rtmp_start_button, "field 'mStartStream_btn' and method 'onClick'");
    target.mStartStream_btn = Utils.castView(view, R.id.id_live_rtmp_start_button, "field 'mStartStream_btn'", Button.class);
    startButtonView = view;
    // The debouncing listener lets a quick double tap on start reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The edit fields are bound only as fields; no listener is attached here.
    target.mStreamAddress_et = Utils.findRequiredViewAsType(source, R.id.id_live_rtmp_server_address_et, "field 'mStreamAddress_et'", EditText.class);
    target.mStreamKey_et = Utils.findRequiredViewAsType(source, R.id.id_live_rtmp_stream_key_et, "field 'mStreamKey_et'", EditText.class);
  }

  @Override
  public void unbind() {
    LiveRtmpStartActivity target = this.target;
    // A second unbind call throws here, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipBoard_tv = null;
    target.mStartStream_btn = null;
    target.mStreamAddress_et = null;
    target.mStreamKey_et = null;

    // Listeners are removed through the views stored here, since the activity's fields are already
    // null.
    clipBoardView.setOnClickListener(null);
    clipBoardView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;

    super.unbind();
  }
}
