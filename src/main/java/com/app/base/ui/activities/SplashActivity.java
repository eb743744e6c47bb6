/*
 * Routes each launch to one screen and then closes itself. On the very first run it opens the
 * tour. When the floating button can't be drawn yet and this device asks for overlay leave, it
 * opens the overlay setup. Otherwise it starts the floating service and opens the fullscreen
 * screen.
 */
package com.app.base.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.FloatingService;
import com.google.android.utils.MyUtils;
import com.google.android.utils.XiaomiUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import unnamed.PrefsManager;

/**
 * The launcher: the logo, the app's name and a wait line, then the tour on a first run, else the
 * overlay setup when the floating button cannot be drawn yet, else the bubble service.
 */
public class SplashActivity extends LBaseSupportActivity {
    public ImageView appImage;
    public TextView appName;
    public TextView pleaseWaitTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // first_time is absent only before the first run; false marks the bubble's first-run hint
        // still to show (FloatingService).
        if (!PrefsManager.getInstance().contains("first_time")) {
            // Written before the tour starts, so every later launch skips this branch, however the
            // tour ends.
            PrefsManager.getInstance().put("first_time", false);
            startActivity(new Intent(this, TakeTourLaunchActivity.class));
        } else if (!MyUtils.canDrawOverlays() && shouldShowOverlaySetup()) {
            startActivity(new Intent(this, DrawOverAppsPermissionActivity.class));
        } else {
            // The caller's started_from_other_apps flag is handed on to the service, and is false
            // when the launching intent lacks it.
            startService(new Intent(this, FloatingService.class).putExtra("started_from_other_apps",
                    getIntent().getBooleanExtra("started_from_other_apps", false)));
            startActivity(new Intent(this, FullscreenActivity.class));
        }
        // Every branch ends here, so Back from the next screen never returns to the splash.
        finish();
    }

    /** Overlays need the user's leave from Android 6 on, and on MIUI before that. */
    public static boolean shouldShowOverlaySetup() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || XiaomiUtils.isXiaomi();
    }
}
