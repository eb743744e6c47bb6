package com.app.base.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.base.ui.fragments.AudioPreviewFragment;
import com.app.base.ui.fragments.ImagePreviewFragment;
import com.app.base.ui.fragments.VideoPreviewFragment;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * Shows a new recording or screenshot under a toolbar, started for result (a rename or delete
 * answers RESULT_OK). The intent picks the preview: key_file_audio_model (a MediaFileInfo) the
 * audio one, else VideoPath with isVideo (default true) the video one, or the image one when
 * isVideo is false.
 */
public class ShowPreviewScreenActivity extends LBaseSupportActivity {
    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_preview_screen;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState != null)
            return;
        Fragment preview;
        if (getIntent().hasExtra("key_file_audio_model"))
            preview = new AudioPreviewFragment();
        else if (getIntent().getBooleanExtra("isVideo", true))
            preview = new VideoPreviewFragment();
        else
            preview = new ImagePreviewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_preview_screen_container, preview).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
