package com.app.base.ui.activities;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * Shows a new recording or screenshot under a toolbar. Bare: issue 9 picks the video, image or
 * audio preview fragment for the file in its intent.
 */
public class ShowPreviewScreenActivity extends LBaseSupportActivity {
    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_preview_screen;
    }
}
