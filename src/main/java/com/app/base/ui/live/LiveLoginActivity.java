/*
 * Shows a chooser for live-stream destinations and sends the user on to the matching setup screen
 * once a network connection is confirmed. Clicks reach onClick through the listeners installed by
 * LiveLoginActivity_ViewBinding. Those listeners also fill the two view fields. RTMP and Twitch
 * open their screens straight away. YouTube may first need the CONTACTS permission and a sign-in,
 * handled through RxJava callbacks. Facebook login goes through FacebookLoginManager, whose
 * callbacks toggle a loading state through setLoading. Activity results are passed back to
 * FacebookLoginManager. Each successful path starts the next screen and then finishes this one.
 */
package com.app.base.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.live.live_facebook.LiveFacebookStartActivity;
import com.app.base.ui.live.live_rtmp.LiveRtmpStartActivity;
import com.app.base.ui.live.live_twitch.LiveTwitchLoginActivity;
import com.app.base.ui.live.live_youtube.LiveYoutubeStartActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import io.reactivex.observers.DisposableObserver;

import unnamed.ActivityHelper;
import unnamed.ActivityNavigator;
import unnamed.FacebookLoginManager;
import unnamed.FacebookLoginResult;
import unnamed.YoutubeAccountHelper;
import unnamed.PermissionRequest;
import unnamed.ToastUtils;

public class LiveLoginActivity extends LBaseSupportActivity {

    /**
     * Filled by LiveLoginActivity_ViewBinding, which is why these fields are public. They are null
     * before binding and again after unbind, so setLoading must only run in between.
     */
    @BindView(R.id.id_live_login_button_container)
    public CardView loginButtonContainer;
    @BindView(R.id.id_content_loading_progress_bar)
    public ContentLoadingProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * Swaps which view is shown, using GONE. While true, the button container is removed, so no
     * second login can be tapped during the Facebook flow. The Facebook callbacks below are the
     * only callers shown.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.loginButtonContainer.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.loginButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its requestCode, so FacebookLoginManager can pick
        // out the one belonging to the login it started.
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The annotation lists no ids. The five click listeners are attached in
     * LiveLoginActivity_ViewBinding, and each of them calls this method.
     */
    @OnClick
    public void onClick(View view) {
        // Once finish has been called, further clicks are ignored. This stops a click that lands
        // while the screen is closing from starting a second screen.
        if (!this.isFinishing()) {
            switch (view.getId()) {
                case R.id.id_live_dialog_close_button:
                    this.finish();
                    break;
                case R.id.id_live_login_facebook:
                    // When NetworkUtils.isConnected() is false, every button except close only shows a
                    // toast and the screen stays open.
                    if (NetworkUtils.isConnected()) {
                        this.loginWithFacebook();
                    } else {
                        ToastUtils.show(R.string.abc_network_not_available);
                    }
                    break;
                case R.id.id_live_login_rtmp:
                    if (NetworkUtils.isConnected()) {
                        // No login happens here for RTMP. The target screen starts and this one
                        // closes at once. The Twitch case below does the same.
                        ActivityNavigator.start(LiveRtmpStartActivity.class);
                        this.finish();
                    } else {
                        ToastUtils.show(R.string.abc_network_not_available);
                    }
                    break;
                case R.id.id_live_login_twitch:
                    if (NetworkUtils.isConnected()) {
                        ActivityNavigator.start(LiveTwitchLoginActivity.class);
                        this.finish();
                    } else {
                        ToastUtils.show(R.string.abc_network_not_available);
                    }
                    break;
                case R.id.id_live_login_youtube:
                    if (NetworkUtils.isConnected()) {
                        // If YoutubeAccountHelper has no account, CONTACTS permission is requested
                        // first and sign-in runs only after it is granted. If an account exists,
                        // the YouTube screen opens directly.
                        if (YoutubeAccountHelper.getInstance().getAccount(this) == null) {
                            // The listener has to be attached with callback before request is
                            // called. Otherwise the grant would have nowhere to go.
                            PermissionRequest permissionRequester = PermissionRequest.permission(new String[]{"CONTACTS"});
                            permissionRequester.callback(new PermissionRequest.PermissionListener() {
                                @Override
                                public void onGranted() {
                                    // The sign-in observable emits a Boolean. Only true opens the
                                    // YouTube screen. False leaves this screen open with no
                                    // message, and an error is only printed.
                                    YoutubeAccountHelper.getInstance().signIn(LiveLoginActivity.this).subscribe(new DisposableObserver<Boolean>() {
                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onNext(Boolean t) {
                                            if (t) {
                                                ActivityNavigator.start(LiveYoutubeStartActivity.class);
                                                // ActivityHelper.onActivityLaunched is called after
                                                // the next screen starts and before finish. The
                                                // direct YouTube branch and the Facebook success
                                                // path use the same order.
                                                ActivityHelper.onActivityLaunched(LiveLoginActivity.this);
                                                LiveLoginActivity.this.finish();
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                            permissionRequester.request();
                        } else {
                            ActivityNavigator.start(LiveYoutubeStartActivity.class);
                            ActivityHelper.onActivityLaunched(this);
                            this.finish();
                        }
                    } else {
                        ToastUtils.show(R.string.abc_network_not_available);
                    }
            }
        }

    }

    /**
     * The callbacks split the work. onStart hides the buttons behind the progress bar. onFailure
     * brings the buttons back so the user can retry. onSuccess opens the Facebook screen, clears
     * loading and finishes. The profile argument is not read.
     */
    public final void loginWithFacebook() {
        FacebookLoginManager.getInstance().login(this, new FacebookLoginManager.FacebookLoginCallback() {
            @Override
            public void onSuccess(FacebookLoginResult profile) {
                ActivityNavigator.start(LiveFacebookStartActivity.class);
                ActivityHelper.onActivityLaunched(LiveLoginActivity.this);
                LiveLoginActivity.this.setLoading(false);
                LiveLoginActivity.this.finish();
            }

            @Override
            public void onStart() {
                LiveLoginActivity.this.setLoading(true);
            }

            @Override
            public void onFailure() {
                LiveLoginActivity.this.setLoading(false);
            }
        });
    }
}
