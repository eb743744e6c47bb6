/*
 * Signs the user in to Twitch through an OAuth token redirect shown in a WebView, then opens the
 * stream start screen. initView builds the authorize URL, adds force_verify when no token is
 * stored, and loads it. The WebView client checks every page start for the redirect that carries
 * the token, saves the token to UserSession and finishes. The chrome client shows load progress on
 * the bar.
 */
package com.app.base.ui.live.live_twitch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.minisoft.screenrecorder.R;

import unnamed.ActivityNavigator;
import unnamed.EmptyUtils;
import unnamed.LiveEndpoints;
import unnamed.UserSession;

public class LiveTwitchLoginActivity extends BaseToolbarActivity {

    @BindView(R.id.id_live_twitch_login_webView)
    public WebView webView;

    @BindView(R.id.id_live_twitch_login_progress)
    public ProgressBar progressBar;

    /**
     * Stays empty until initView picks one of the two authorize URLs; the only difference between
     * them is the force_verify flag.
     */
    public String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_twitch_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();

        // without a saved token, ask Twitch to show the login form again
        if(EmptyUtils.isNullOrEmpty(UserSession.getInstance().getAccessToken().trim())){
            url = LiveEndpoints.api() + "oauth2/authorize?response_type=token&client_id=YOUR_TWITCH_CLIENT_ID&redirect_uri=https://redirect.example/&scope=user_read channel_read channel_stream channel_editor&force_verify=true";

        } else {
            url = LiveEndpoints.api() + "oauth2/authorize?response_type=token&client_id=YOUR_TWITCH_CLIENT_ID&redirect_uri=https://redirect.example/&scope=user_read channel_read channel_stream channel_editor";

        }


        //enable javascript in webview
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are set before loadUrl, so the first page start and its progress are
        // already observed.
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new LoginWebChromeClient());
        webView.loadUrl(url);
    }

    public class LoginWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // the redirect carries the access token in the URL fragment; a denial carries an error
            // in the query instead and is not a login
            if (url.startsWith("https://redirect.example/#")) {
                // Worked trace: after the prefix, a fragment of access_token=abc&scope=x is cut at
                // the first "&" to give access_token=abc. It is then cut after the first "=" to
                // give abc, which is saved as the token.
                String newUrl = url.substring(url.indexOf("/#")+2);
                newUrl = newUrl.substring(0, newUrl.indexOf("&"));
                newUrl = newUrl.substring(newUrl.indexOf("=")+1);
                UserSession.getInstance().saveAccessToken(newUrl);
                // The next screen is started and this one finishes, so going back does not return
                // to the login page.
                ActivityNavigator.start(LiveTwitchStartActivity.class);
                finish();
            }
            // The superclass call runs for every page, including the redirect that was just
            // handled.
            super.onPageStarted(view, url, favicon);
        }
    }

    public class LoginWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 the bar becomes INVISIBLE and keeps its space. Any lower value shows it
            // again, so the next page load shows progress anew.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

}
