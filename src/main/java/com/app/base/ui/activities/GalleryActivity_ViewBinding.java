/*
 * Connects a GalleryActivity's view fields to views found under a root view and releases them
 * later. The constructor looks up the navigation drawer panel, the drawer layout, the bottom
 * navigation bar and the view pager by id. unbind nulls those same fields and then hands off to
 * the parent binding's unbind.
 */
package com.app.base.ui.activities;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class GalleryActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public GalleryActivity target;

    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an IllegalStateException, naming the quoted field, if the id is
        // absent from source or the view found is of another type.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavBar'", BottomNavigationView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // A second unbind finds target already null and fails here, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.drawer = null;
        target.bottomNavBar = null;
        target.mViewPager = null;

        super.unbind();
    }
}
