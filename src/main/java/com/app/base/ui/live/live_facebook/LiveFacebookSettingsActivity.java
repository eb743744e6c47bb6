package com.app.base.ui.live.live_facebook;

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
import unnamed.FacebookLoginManager;
import unnamed.FacebookLoginResult;
import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.UserSession;

/**
 * The Facebook account (name, e-mail), logout and stream resolution.
 */
public class LiveFacebookSettingsActivity extends BaseToolbarActivity {
    public LinearLayout logoutButton;
    public ProgressBar logoutProgressBar;
    public AppCompatTextView profileEmail;
    public CircleImageView profileImage;
    public AppCompatTextView profileName;
    public LinearLayout resolutionButton;
    public TextView resolutionTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_facebook_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        FacebookLoginResult profile = FacebookLoginManager.getInstance().getProfile();
        if (profile != null) {
            profileName.setText(profile.getName());
            profileEmail.setText(profile.getEmail());
        }
        resolutionTxt.setText(MediaUtils.getResolutionOption(1072));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_live_facebook_logout:
                logoutProgressBar.setVisibility(View.VISIBLE);
                FacebookLoginManager.getInstance().logout();
                startActivity(new Intent(this, LiveLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.id_live_facebook_resolution_settings:
                ScreenRecorderDialogs.showSettingDialog(this, 1072, dialog -> resolutionTxt.setText(UserSession.getInstance().getResolution(1072)));
                break;
        }
    }
}
