/*
 * Shows an animated guide on enabling live streaming. Pressing the start button opens the YouTube
 * live dashboard URL through an ACTION_VIEW intent and closes this screen.
 */
package com.app.base.ui.live.live_youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.bumptech.glide.Glide;
import com.minisoft.screenrecorder.R;

public class LiveYoutubeEnableStreamingActivity extends BaseToolbarActivity {

    @BindView(R.id.id_live_youtube_enable_stream_gif_image)
    public ImageView imageGif;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_youtube_enable_stream;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        // The action bar can be null when the theme provides none, so the title is set only if one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.id_activate_live_stream_txt);
        }
        // Glide plays the drawable as a GIF and shows the same drawable as a placeholder until it
        // is decoded.
        Glide.with(getApplicationContext()).asGif()
                .load(R.drawable.id_live_youtube_enable_stream)
                .placeholder(R.drawable.id_live_youtube_enable_stream)
                .into(imageGif);
    }

    @OnClick(R.id.id_live_youtube_enable_stream_start_button)
    public void onClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/live_dashboard")));
        // Finishing means that coming back from the dashboard does not return to this screen.
        finish();
    }
}
