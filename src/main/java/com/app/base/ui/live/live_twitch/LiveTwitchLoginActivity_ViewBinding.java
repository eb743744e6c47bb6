/*
 * Binds the login activity's progress bar and WebView after the parent binder runs, and clears
 * both on unbind. unbind can run only once; a second call throws.
 */
package com.app.base.ui.live.live_twitch;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class LiveTwitchLoginActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public LiveTwitchLoginActivity target;

    public LiveTwitchLoginActivity_ViewBinding(LiveTwitchLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each typed lookup throws an exception naming the field if the layout lacks the view or
        // the view has a different type.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_login_progress, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_login_webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        LiveTwitchLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.webView = null;


        super.unbind();
    }
}
