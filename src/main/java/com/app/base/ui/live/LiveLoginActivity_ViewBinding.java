/*
 * Connects LiveLoginActivity to its inflated layout. The constructor finds the button container
 * and the progress bar and writes them into the activity's public fields. It then finds the five
 * buttons and routes each one's click through a debouncing listener to target.onClick. unbind
 * reverses all of this exactly once, clearing the activity fields and removing the listeners
 * before handing over to the base binding.
 */
package com.app.base.ui.live;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveLoginActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    /**
     * Set to null by unbind. A null value here means the bindings have already been cleared.
     */
    public LiveLoginActivity target;

    public View closeButton;
    public View rtmpButton;
    public View youtubeButton;
    public View facebookButton;
    public View twitchButton;

    public LiveLoginActivity_ViewBinding(final LiveLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted text only names the field in that error.
        target.loginButtonContainer = Utils.findRequiredViewAsType(source, R.id.id_live_login_button_container, "field 'loginButtonContainer'", CardView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_content_loading_progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);

        // The button views are kept in fields only so unbind can detach their listeners later. The
        // activity never receives them.
        closeButton = Utils.findRequiredView(source, R.id.id_live_dialog_close_button, "method 'onClick'");
        // DebouncingOnClickListener drops clicks until the main thread re-enables it. A quick
        // double tap, even across two buttons, therefore reaches onClick only once.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        rtmpButton = Utils.findRequiredView(source, R.id.id_live_login_rtmp, "method 'onClick'");
        rtmpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        youtubeButton = Utils.findRequiredView(source, R.id.id_live_login_youtube, "method 'onClick'");
        youtubeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        facebookButton = Utils.findRequiredView(source, R.id.id_live_login_facebook, "method 'onClick'");
        facebookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        twitchButton = Utils.findRequiredView(source, R.id.id_live_login_twitch, "method 'onClick'");
        twitchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @Override
    public void unbind() {
        LiveLoginActivity target = this.target;
        // Because target is cleared right after this check, a second call to unbind fails here and
        // does not touch null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginButtonContainer = null;
        target.progressBar = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
        rtmpButton.setOnClickListener(null);
        rtmpButton = null;
        youtubeButton.setOnClickListener(null);
        youtubeButton = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        twitchButton.setOnClickListener(null);
        twitchButton = null;

        // The base binding is released last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
