package com.app.base.ui.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * Base of the screens whose layout has a toolbar (R.id.toolbar): it becomes the action bar, whose
 * up arrow closes the screen.
 */
public abstract class BaseToolbarActivity extends LBaseSupportActivity {

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initToolbar() {
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
