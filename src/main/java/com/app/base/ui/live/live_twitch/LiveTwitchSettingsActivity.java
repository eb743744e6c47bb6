package com.app.base.ui.live.live_twitch;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The Twitch account (name, avatar), logout, stream resolution and sharing the channel.
 * Bare: the live issue (13) writes its behaviour.
 */
public class LiveTwitchSettingsActivity extends LBaseSupportActivity {
    public AppCompatTextView profileGender;
    public CircleImageView profileImage;
    public AppCompatTextView profileName;
    public TextView resolutionTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_twitch_settings;
    }

    public void onClick(View view) {
    }
}
