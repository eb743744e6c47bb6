package com.app.base.ui.live.live_facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;
import unnamed.FacebookLoginManager;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * Streams to the Facebook timeline (action 1347) or one of the account's pages (1350) with a
 * title: the live video's JSON (with its stream_url) goes to the recorder.
 */
public class LiveFacebookStartActivity extends BaseToolbarActivity {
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

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        streamOnSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.live_facebook_stream_on, android.R.layout.simple_spinner_dropdown_item));
    }

    /** "Stream on" a page (position 1) shows the account's pages; the page spinner is read on start. */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent != streamOnSpinner) return;
        pageListContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 1 && pageSpinner.getAdapter() == null) {
            loadingProgress.setVisibility(View.VISIBLE);
            disposables.add(FacebookLoginManager.getInstance().getPages().subscribe(pages -> {
                loadingProgress.setVisibility(View.GONE);
                pageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, pages));
            }, this::onError));
        }
    }

    public void onClick(View view) {
        String title = streamTitleET.getText().toString().trim();
        boolean page = streamOnSpinner.getSelectedItemPosition() == 1;
        if (title.isEmpty()) {
            ToastUtils.show(R.string.txt_msg_fill_title);
            return;
        } else if (page && pageSpinner.getSelectedItem() == null) {
            ToastUtils.show(R.string.txt_msg_choose_page);
            return;
        }
        String target = page ? ((FacebookLoginManager.Page) pageSpinner.getSelectedItem()).id : "me";
        loadingProgress.setVisibility(View.VISIBLE);
        startLiveButton.setEnabled(false);
        disposables.add(FacebookLoginManager.getInstance().createLiveVideo(target, title).subscribe(liveVideo -> {
            startActivity(new Intent(getApplicationContext(), RecordingActivity.class)
                    .putExtra("main_floating_action_type", page ? 1350 : 1347)
                    .putExtra("live_vid_stream_url", liveVideo));
            finish();
        }, this::onError));
    }

    private void onError(Throwable e) {
        Logger.e(e);
        loadingProgress.setVisibility(View.GONE);
        startLiveButton.setEnabled(true);
        ToastUtils.show(String.valueOf(e.getMessage()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, LiveFacebookSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
