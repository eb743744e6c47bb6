/*
 * Binds the resolution label of the settings activity and sends debounced clicks on the resolution
 * settings row to the activity's onClick. The activity has no field for that row, so the view is
 * kept here only so unbind can remove its listener. unbind clears the label field and that
 * listener, then calls the superclass unbind, and it may be called only once.
 */
package com.app.base.ui.live.live_rtmp;

import android.view.View;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveRtmpSettingsActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  public LiveRtmpSettingsActivity target;

  /**
   * The clickable settings row, kept only to detach its listener in unbind.
   */
  public View resolutionSettingsView;

  public LiveRtmpSettingsActivity_ViewBinding(final LiveRtmpSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mResolutionValue_tv = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'mResolutionValue_tv'", TextView.class);
    View view;
    // The description names only the method, because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.id_live_rtmp_resolution_settings, "method 'onClick'");
    resolutionSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    LiveRtmpSettingsActivity target = this.target;
    // A repeated unbind fails here instead of touching an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResolutionValue_tv = null;

    resolutionSettingsView.setOnClickListener(null);
    resolutionSettingsView = null;

    super.unbind();
  }
}
