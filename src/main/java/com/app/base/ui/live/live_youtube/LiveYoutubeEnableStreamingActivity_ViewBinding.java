/*
 * Connects LiveYoutubeEnableStreamingActivity's GIF image field and its start button click to the
 * layout in source, and undoes both in unbind.
 */
package com.app.base.ui.live.live_youtube;

import android.view.View;
import android.widget.ImageView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveYoutubeEnableStreamingActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  public LiveYoutubeEnableStreamingActivity target;

  public View viewStartButton;

  public LiveYoutubeEnableStreamingActivity_ViewBinding(final LiveYoutubeEnableStreamingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageGif = Utils.findRequiredViewAsType(source, R.id.id_live_youtube_enable_stream_gif_image, "field 'imageGif'", ImageView.class);
    // The button is looked up only for its click handler, so no activity field receives it;
    // viewStartButton keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.id_live_youtube_enable_stream_start_button, "method 'onClick'");
    viewStartButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    LiveYoutubeEnableStreamingActivity target = this.target;
    // A second unbind throws here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGif = null;

    viewStartButton.setOnClickListener(null);
    viewStartButton = null;

    // The base binding is released last, after this class has cleared its own references.
    super.unbind();
  }
}
