package com.app.base.ui.live.live_facebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Streams to the Facebook timeline or a page with a title (actions 1347, 1350).
 * Bare: the live issue (13) writes its behaviour.
 */
public class LiveFacebookStartActivity extends LBaseSupportActivity {
    public ProgressBar loadingProgress;
    public LinearLayout pageListContainer;
    public AppCompatSpinner pageSpinner;
    public CircleImageView profileImage;
    public AppCompatButton startLiveButton;
    public AppCompatSpinner streamOnSpinner;
    public AppCompatEditText streamTitleET;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_facebook_start;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onClick(View view) {
    }
}
