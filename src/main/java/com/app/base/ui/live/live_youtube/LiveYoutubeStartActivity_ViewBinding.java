/*
 * Connects the live-stream start screen's views to fields of LiveYoutubeStartActivity and routes
 * taps on its start button to the activity's onClick through a debouncing listener. The
 * constructor lets the base binding do its own lookups first, then finds each view by ID. unbind
 * reverses this: it clears the fields, detaches the listener and then lets the base class unbind.
 */
package com.app.base.ui.live.live_youtube;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveYoutubeStartActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    /**
     * Held so unbind can detach the click listener even after the activity's own startLiveButton
     * field has been cleared.
     */
    public View startLiveButtonView;
    public LiveYoutubeStartActivity target;

    public LiveYoutubeStartActivity_ViewBinding(final LiveYoutubeStartActivity target, View view) {
        super(target, view);
        this.target = target;
        target.loadingProgress = Utils.findRequiredViewAsType(view, R.id.id_live_youtube_progressbar, "field 'loadingProgress'", ProgressBar.class);
        target.privacySpinner = Utils.findRequiredViewAsType(view, R.id.id_live_youtube_stream_privacy_spinner, "field 'privacySpinner'", AppCompatSpinner.class);
        target.profileImage = Utils.findRequiredViewAsType(view, R.id.id_live_youtube_profile_image, "field 'profileImage'", CircleImageView.class);
        // The button is found once as a plain View so the same instance can be cast into the field
        // and also given the click listener.
        View view2 = Utils.findRequiredView(view, R.id.id_live_youtube_start_button, "field 'startLiveButton' and method 'onClick'");
        target.startLiveButton = Utils.castView(view2, R.id.id_live_youtube_start_button, "field 'startLiveButton'", AppCompatButton.class);
        startLiveButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.streamTitleET = Utils.findRequiredViewAsType(view, R.id.id_live_youtube_stream_title_edit_text, "field 'streamTitleET'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        LiveYoutubeStartActivity target = this.target;
        // A second unbind finds target already null and throws, so unbinding must happen exactly
        // once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loadingProgress = null;
        target.privacySpinner = null;
        target.profileImage = null;
        target.startLiveButton = null;
        target.streamTitleET = null;
        startLiveButtonView.setOnClickListener(null);
        startLiveButtonView = null;
        super.unbind();
    }
}
