/*
 * Binds the Twitch start screen's views to LiveTwitchStartActivity fields by resource id, and
 * sends clicks on the game type label and the start button to the activity's onClick(View). The
 * constructor finds each view in source and fails at once if one is missing or of the wrong type.
 * It keeps both clickable views so unbind can later detach their listeners. unbind runs once and
 * clears every field it set before the base binding clears its own.
 */
package com.app.base.ui.live.live_twitch;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveTwitchStartActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  public LiveTwitchStartActivity target;

  public View viewGameType;

  public View viewStartLiveButton;

  public LiveTwitchStartActivity_ViewBinding(final LiveTwitchStartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is used only in the exception message thrown when the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.id_live_twitch_stream_game_type, "field 'gameType' and method 'onClick'");
    target.gameType = Utils.castView(view, R.id.id_live_twitch_stream_game_type, "field 'gameType'", AppCompatTextView.class);
    viewGameType = view;
    // Debouncing drops a click that comes too soon after the previous one, so a quick double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_progressbar, "field 'loadingProgress'", ProgressBar.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_profile_image, "field 'profileImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.id_live_twitch_start_button, "field 'startLiveButton' and method 'onClick'");
    target.startLiveButton = Utils.castView(view, R.id.id_live_twitch_start_button, "field 'startLiveButton'", AppCompatButton.class);
    viewStartLiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.streamTitleET = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_stream_title_edit_text, "field 'streamTitleET'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    LiveTwitchStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameType = null;
    target.loadingProgress = null;
    target.profileImage = null;
    target.startLiveButton = null;
    target.streamTitleET = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener objects.
    viewGameType.setOnClickListener(null);
    viewGameType = null;
    viewStartLiveButton.setOnClickListener(null);
    viewStartLiveButton = null;

    super.unbind();
  }
}
