package com.app.base.ui.live.live_youtube;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Sets the YouTube broadcast's title and privacy and starts streaming (action 1349).
 * Bare: the live issue (13) writes its behaviour.
 */
public class LiveYoutubeStartActivity extends LBaseSupportActivity {
    public ProgressBar loadingProgress;
    public AppCompatSpinner privacySpinner;
    public CircleImageView profileImage;
    public AppCompatButton startLiveButton;
    public AppCompatEditText streamTitleET;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_youtube_start;
    }

    public void onClick(View view) {
    }
}
