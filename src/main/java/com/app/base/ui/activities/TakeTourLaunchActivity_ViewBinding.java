/*
 * Links TakeTourLaunchActivity's pager field to the pager view inside a given root view, and
 * undoes that link in unbind().
 */
package com.app.base.ui.activities;

import android.view.View;

import com.app.base.ui.widget.SwipeViewPager;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class TakeTourLaunchActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public TakeTourLaunchActivity target;

    /**
     * Fills the activity's pager field, which initView(Bundle), nextPage() and hasNextPage() read.
     */
    public TakeTourLaunchActivity_ViewBinding(TakeTourLaunchActivity takeTourLaunchActivity, View view) {
        super(takeTourLaunchActivity, view);
        this.target = takeTourLaunchActivity;
        // The lookup is required, so a missing view stops binding instead of leaving the pager
        // null.
        takeTourLaunchActivity.pager = Utils.findRequiredViewAsType(view, R.id.id_take_tour_view_pager, "field 'pager'", SwipeViewPager.class);
    }

    @Override
    public void unbind() {
        TakeTourLaunchActivity takeTourLaunchActivity = this.target;
        if (takeTourLaunchActivity != null) {
            // Clearing target first makes a second unbind() reach the exception below rather than
            // clearing twice. Nulling the pager makes nextPage() do nothing and hasNextPage()
            // return false afterwards.
            this.target = null;
            takeTourLaunchActivity.pager = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
