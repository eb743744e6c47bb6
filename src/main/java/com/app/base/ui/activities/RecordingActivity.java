package com.app.base.ui.activities;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * Asks for screen capture and hands the chosen job (main_floating_action_type) to FloatingService.
 * Bare: the recording issue (6) writes its behaviour.
 */
public class RecordingActivity extends LBaseSupportActivity {
    public ImageView checkBoxImage;
    public TextView startNow;
    public ImageView handImageView;
    public FrameLayout recordingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }
}
