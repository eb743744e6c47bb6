/*
 * Binds the Twitch settings screen. It fills the profile name, profile email, profile image and
 * resolution text fields. Debounced taps on logout, resolution settings and share stream all go to
 * the activity's single onClick, which tells them apart by view id. The three clickable views are
 * kept in fields so unbind can detach their listeners before it clears the fields and unbinds the
 * parent.
 */
package com.app.base.ui.live.live_twitch;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveTwitchSettingsActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public LiveTwitchSettingsActivity target;

    public View logoutView;

    public View resolutionSettingsView;

    public View shareStreamView;

    public LiveTwitchSettingsActivity_ViewBinding(LiveTwitchSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.profileEmail = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_settings_profile_gender, "field 'profileEmail'", AppCompatTextView.class);
        // The image must be a CircleImageView from the circleimageview library, or the typed
        // lookup throws.
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_settings_profile_image, "field 'profileImage'", CircleImageView.class);
        target.profileName = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_settings_profile_name, "field 'profileName'", AppCompatTextView.class);
        target.resolutionTxt = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'resolutionTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_live_twitch_logout, "method 'onClick'");
        logoutView = view;
        // Each anonymous listener holds the activity, so the view keeps the activity reachable
        // until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_live_twitch_resolution_settings, "method 'onClick'");
        resolutionSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_live_twitch_share_stream, "method 'onClick'");
        shareStreamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveTwitchSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileEmail = null;
        target.profileImage = null;
        target.profileName = null;
        target.resolutionTxt = null;

        // Listeners are removed before the stored views are nulled, because after that this binder
        // has no handle left to detach them.
        logoutView.setOnClickListener(null);
        logoutView = null;
        resolutionSettingsView.setOnClickListener(null);
        resolutionSettingsView = null;
        shareStreamView.setOnClickListener(null);
        shareStreamView = null;


        // The parent is unbound last, which reverses the order the constructor used.
        super.unbind();
    }
}
