package com.app.base.ui.live.live_twitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.app.base.ui.live.LiveLoginActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;
import unnamed.GameSearchManager;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.TwitchTarget;
import unnamed.UserSession;

/**
 * The Twitch account (name, e-mail), logout, stream resolution and sharing the channel.
 */
public class LiveTwitchSettingsActivity extends BaseToolbarActivity {
    public AppCompatTextView profileEmail;
    public CircleImageView profileImage;
    public AppCompatTextView profileName;
    public TextView resolutionTxt;
    public TwitchTarget channel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_twitch_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        resolutionTxt.setText(MediaUtils.getResolutionOption(1074));
        disposables.add(GameSearchManager.getInstance().getChannel().subscribe(channel -> {
            this.channel = channel;
            profileName.setText(channel.getDisplayName());
            profileEmail.setText(channel.getEmail());
        }, Logger::e));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_live_twitch_logout:
                UserSession.getInstance().saveAccessToken("");
                startActivity(new Intent(this, LiveLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.id_live_twitch_resolution_settings:
                ScreenRecorderDialogs.showSettingDialog(this, 1074, dialog -> resolutionTxt.setText(UserSession.getInstance().getResolution(1074)));
                break;
            case R.id.id_live_twitch_share_stream:
                if (channel != null)
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, channel.getUrl()), getString(R.string.txt_share_stream)));
                break;
        }
    }
}
