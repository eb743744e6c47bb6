/*
 * Connects LiveFacebookSettingsActivity to its layout. The logout and resolution rows are each
 * looked up once. That one view is stored as a typed activity field and also gets a debouncing
 * click listener that calls target.onClick. The progress bar, the profile views and the resolution
 * text are looked up as typed fields only. unbind clears the fields and listeners once, then calls
 * the base unbind.
 */
package com.app.base.ui.live.live_facebook;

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

public class LiveFacebookSettingsActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public LiveFacebookSettingsActivity target;

    public View logoutView;
    public View resolutionView;

    public LiveFacebookSettingsActivity_ViewBinding(final LiveFacebookSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;

        // A single lookup serves both the field and the click handler. castView then checks that
        // the same view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.id_live_facebook_logout, "field 'logoutButton' and method 'onClick'");
        target.logoutButton = Utils.castView(view, R.id.id_live_facebook_logout, "field 'logoutButton'", LinearLayout.class);
        logoutView = view;
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.logoutProgressBar = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_logout_progressbar, "field 'logoutProgressBar'", ProgressBar.class);
        // The profileEmail field is filled from the view whose id is
        // id_live_facebook_settings_profile_gender. Any change to that id or field must keep the
        // two matched.
        target.profileEmail = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_settings_profile_gender, "field 'profileEmail'", AppCompatTextView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_settings_profile_image, "field 'profileImage'", CircleImageView.class);
        target.profileName = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_settings_profile_name, "field 'profileName'", AppCompatTextView.class);


        view = Utils.findRequiredView(source, R.id.id_live_facebook_resolution_settings, "field 'resolutionButton' and method 'onClick'");
        target.resolutionButton = Utils.castView(view, R.id.id_live_facebook_resolution_settings, "field 'resolutionButton'", LinearLayout.class);
        // A separate reference is kept because unbind nulls target.resolutionButton before the
        // listener is removed.
        resolutionView = view;
        resolutionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.resolutionTxt = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'resolutionTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveFacebookSettingsActivity target = this.target;
        // Clearing target right after the null check makes any repeated unbind throw, not
        // null-dereference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoutButton = null;
        target.logoutProgressBar = null;
        target.profileEmail = null;
        target.profileImage = null;
        target.profileName = null;
        target.resolutionButton = null;
        target.resolutionTxt = null;

        // Listeners are removed through logoutView and resolutionView because the matching
        // activity fields were already set to null above.
        logoutView.setOnClickListener(null);
        logoutView = null;

        resolutionView.setOnClickListener(null);
        resolutionView = null;

        super.unbind();
    }
}
