/*
 * Shows a tour of three fragment pages in a pager with horizontal swipe turned off, so code moves
 * the pages through nextPage(), and hasNextPage() tells callers whether a later page exists.
 */
package com.app.base.ui.activities;

import android.os.Bundle;

import butterknife.BindView;

import com.app.base.ui.fragments.TakeTourFBHelpFragment;
import com.app.base.ui.fragments.TakeTourLandingFragment;
import com.app.base.ui.fragments.TakeTourNotificationHelpFragment;
import com.app.base.ui.widget.SwipeViewPager;
import com.google.android.utils.base.LBaseSupportActivity;
import com.google.android.utils.customview.ViewPagerAdapter;
import com.minisoft.screenrecorder.R;

public class TakeTourLaunchActivity extends LBaseSupportActivity {
    @BindView(R.id.id_take_tour_view_pager)
    public SwipeViewPager pager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_tour_launch;
    }

    @Override
    public void initView(Bundle bundle) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new TakeTourLandingFragment());
        viewPagerAdapter.addFragment(new TakeTourFBHelpFragment());
        viewPagerAdapter.addFragment(new TakeTourNotificationHelpFragment());
        this.pager.setAdapter(viewPagerAdapter);
        this.pager.setHorizontalSwipeEnabled(false);
    }

    public void nextPage() {
        // The pager is null after the binding's unbind() has run, so the call then does nothing.
        if (this.pager != null) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    public boolean hasNextPage() {
        // True only before the last page: with three pages, items 0 and 1 give true and item 2
        // gives false; a null pager or adapter also gives false.
        return this.pager != null && this.pager.getAdapter() != null && this.pager.getCurrentItem() < this.pager.getAdapter().getCount() - 1;
    }
}
