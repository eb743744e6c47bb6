/*
 * Wires LiveYoutubeSettingsActivity's account and resolution views from source into the activity's
 * fields. Clicks on the logout row and the resolution row both go to the same onClick(View), which
 * receives the clicked view as its argument. Every lookup throws if an id is missing from the
 * layout or the view has an unexpected type, so the layout must contain all seven ids. Both
 * clickable rows are kept in this object so unbind, called once, can remove their listeners before
 * releasing the target.
 */
package com.app.base.ui.live.live_youtube;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveYoutubeSettingsActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  public LiveYoutubeSettingsActivity target;

  public View viewLogoutButton;

  public View viewResolutionButton;

  public LiveYoutubeSettingsActivity_ViewBinding(final LiveYoutubeSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_live_youtube_logout, "field 'logoutButton' and method 'onClick'");
    // castView reuses the view already found, so the row is looked up only once for both the field
    // and the click listener.
    target.logoutButton = Utils.castView(view, R.id.id_live_youtube_logout, "field 'logoutButton'", LinearLayout.class);
    viewLogoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.logoutProgressBar = Utils.findRequiredViewAsType(source, R.id.id_live_youtube_logout_progressbar, "field 'logoutProgressBar'", ProgressBar.class);
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.id_live_youtube_settings_profile_gender, "field 'profileEmail'", AppCompatTextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.id_live_youtube_settings_profile_image, "field 'profileImage'", CircleImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.id_live_youtube_settings_profile_name, "field 'profileName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_live_youtube_resolution_settings, "field 'resolutionButton' and method 'onClick'");
    target.resolutionButton = Utils.castView(view, R.id.id_live_youtube_resolution_settings, "field 'resolutionButton'", LinearLayout.class);
    viewResolutionButton = view;
    // Debounced like the logout row, so quick repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.resolutionTxt = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'resolutionTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveYoutubeSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the check above and throws instead of
    // nulling the fields again.
    this.target = null;

    target.logoutButton = null;
    target.logoutProgressBar = null;
    target.profileEmail = null;
    target.profileImage = null;
    target.profileName = null;
    target.resolutionButton = null;
    target.resolutionTxt = null;

    // Listeners are removed through the views kept here, because the matching target fields were
    // already nulled above.
    viewLogoutButton.setOnClickListener(null);
    viewLogoutButton = null;
    viewResolutionButton.setOnClickListener(null);
    viewResolutionButton = null;

    super.unbind();
  }
}
