package com.app.base.ui.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * A screen whose layout has a Toolbar (id toolbar) as its action bar, with a back arrow that
 * closes the screen.
 */
public abstract class BaseToolbarActivity extends LBaseSupportActivity {

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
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
