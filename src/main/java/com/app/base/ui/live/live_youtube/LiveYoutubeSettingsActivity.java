package com.app.base.ui.live.live_youtube;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The Google account (name, e-mail, avatar), logout and stream resolution.
 * Bare: the live issue (13) writes its behaviour.
 */
public class LiveYoutubeSettingsActivity extends LBaseSupportActivity {
    public LinearLayout logoutButton;
    public ProgressBar logoutProgressBar;
    public AppCompatTextView profileEmail;
    public CircleImageView profileImage;
    public AppCompatTextView profileName;
    public LinearLayout resolutionButton;
    public TextView resolutionTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_youtube_settings;
    }

    public void onClick(View view) {
    }
}
