package com.app.base.ui.live.live_youtube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.app.base.ui.live.LiveLoginActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;
import unnamed.MediaUtils;
import unnamed.YoutubeAccountHelper;
import unnamed.ScreenRecorderDialogs;
import unnamed.UserSession;

/**
 * The Google account (e-mail), logout and stream resolution.
 */
public class LiveYoutubeSettingsActivity extends BaseToolbarActivity {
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

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        profileName.setText(UserSession.getInstance().getAccountName());
        profileEmail.setText(UserSession.getInstance().getAccountName());
        resolutionTxt.setText(MediaUtils.getResolutionOption(1073));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_live_youtube_logout:
                logoutProgressBar.setVisibility(View.VISIBLE);
                YoutubeAccountHelper.getInstance().signOut();
                startActivity(new Intent(this, LiveLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.id_live_youtube_resolution_settings:
                ScreenRecorderDialogs.showSettingDialog(this, 1073, dialog -> resolutionTxt.setText(UserSession.getInstance().getResolution(1073)));
                break;
        }
    }
}
