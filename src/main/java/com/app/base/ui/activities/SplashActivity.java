package com.app.base.ui.activities;

import com.google.android.utils.base.LBaseSupportActivity;

public class SplashActivity extends LBaseSupportActivity {

    public static boolean shouldShowOverlaySetup() {
        return false;
    }
}
