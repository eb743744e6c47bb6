package com.app.base.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * The launcher: the logo, the app's name and a wait line. Bare: issue 5 gives it its routing (the
 * tour on a first run, the overlay setup, the bubble service).
 */
public class SplashActivity extends LBaseSupportActivity {
    public ImageView appImage;
    public TextView appName;
    public TextView pleaseWaitTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public static boolean shouldShowOverlaySetup() {
        return false;
    }
}
