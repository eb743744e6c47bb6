package com.app.base.ui.activities;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * The app's home: a drawer and a bottom bar over a pager of the media lists, the edit tools and
 * the settings. Bare: issue 8 fills the pager and reads the extras that its starters send.
 */
public class GalleryActivity extends LBaseSupportActivity {
    public NavigationView navigationView;
    public DrawerLayout drawer;
    public BottomNavigationView bottomNavBar;
    public ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }
}
