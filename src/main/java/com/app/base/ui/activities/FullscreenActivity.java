package com.app.base.ui.activities;

import com.google.android.utils.base.LBaseSupportActivity;

/**
 * The landing screen after the tour and the overlay setup (extra full_screen_help_key 9011 or
 * 9012). Bare: issue 5 shows FullFragment and the guide in it.
 */
public class FullscreenActivity extends LBaseSupportActivity {

    /** A tap on the content closes the screen. */
    public void onContentClick() {
        finish();
    }
}
