package com.app.base.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public SplashActivity target;

    /**
     * Assigns all three splash views from the given view and keeps the activity as target so
     * unbind() can null them later.
     */
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        super(splashActivity, view);
        this.target = splashActivity;
        splashActivity.appImage = Utils.findRequiredViewAsType(view, R.id.id_consent_splash_image_view, "field 'appImage'", ImageView.class);
        splashActivity.appName = Utils.findRequiredViewAsType(view, R.id.id_consent_splash_text_view, "field 'appName'", TextView.class);
        splashActivity.pleaseWaitTxt = Utils.findRequiredViewAsType(view, R.id.id_consent_splash_wait_txt, "field 'pleaseWaitTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity splashActivity = this.target;
        // Target is cleared first, so any later call throws instead of clearing twice. The three
        // view fields are nulled before the parent's unbind() runs.
        if (splashActivity != null) {
            this.target = null;
            splashActivity.appImage = null;
            splashActivity.appName = null;
            splashActivity.pleaseWaitTxt = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
