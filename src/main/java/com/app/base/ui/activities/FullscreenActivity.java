package com.app.base.ui.activities;

import android.os.Bundle;

import com.app.base.ui.fragments.FullFragment;
import com.app.base.ui.fragments.FullFragment2;
import com.google.android.utils.base.LBaseSupportActivity;

/**
 * The landing screen after the tour and the overlay setup (extra full_screen_help_key 9011 or
 * 9012): the guide of the floating button once overlays are allowed (9012), else FullFragment.
 */
public class FullscreenActivity extends LBaseSupportActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            boolean guide = getIntent().getIntExtra("full_screen_help_key", 0) == 9012;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, guide ? new FullFragment2() : new FullFragment()).commit();
        }
    }

    /** A tap on the content closes the screen. */
    public void onContentClick() {
        finish();
    }
}
