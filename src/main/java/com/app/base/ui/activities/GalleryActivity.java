package com.app.base.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.app.base.ui.fragments.GalleryEditFragment;
import com.app.base.ui.settings.NewSettingsFragment;
import com.app.base.ui.video.PlayerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.utils.base.LBaseSupportActivity;
import com.google.android.utils.bus.MessageEvent;
import com.google.android.utils.customview.ViewPagerAdapter;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventDispatcher;
import unnamed.MediaActionHost;
import unnamed.MediaActionListener;
import unnamed.SortPopup;

/**
 * The app's home: a drawer and a bottom bar over a pager of the media lists (videos, screenshots,
 * audio), the edit tools and the settings, in the order of menu_gallery_tabs. It opens on the page
 * and the file that its starters name in their extras, and its toolbar searches, sorts and selects
 * in the list shown.
 */
public class GalleryActivity extends LBaseSupportActivity implements MediaActionHost {
    public static final int PAGE_VIDEOS = 0, PAGE_SCREENSHOTS = 1, PAGE_AUDIO = 2, PAGE_SETTINGS = 4;
    /** The preview of a new recording is started for its result (a rename or a delete there). */
    public static final int REQUEST_PREVIEW = 3442;

    public NavigationView navigationView;
    public DrawerLayout drawer;
    public BottomNavigationView bottomNavBar;
    public ViewPager mViewPager;

    public Toolbar toolbar;
    public SearchView searchView;
    public MenuItem searchItem;
    public List<MediaActionListener> listeners = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.txt_open_drawer, R.string.txt_close_drawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Media types 0 video, 2 image, 1 audio; task type 0 lists the recorder's own folders.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(MediaFragment.newInstance(0, 0));
        adapter.addFragment(MediaFragment.newInstance(2, 0));
        adapter.addFragment(MediaFragment.newInstance(1, 0));
        adapter.addFragment(GalleryEditFragment.newInstance());
        adapter.addFragment(NewSettingsFragment.newInstance());
        mViewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        bottomNavBar.setOnNavigationItemSelectedListener(item -> {
            mViewPager.setCurrentItem(pageOf(item));
            return true;
        });
        navigationView.setNavigationItemSelectedListener(item -> {
            mViewPager.setCurrentItem(pageOf(item));
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });
        EventDispatcher.register(this);

        // a screen made again (a new language) keeps its page and opens no file twice
        if (savedInstanceState == null)
            openFromIntent(getIntent());
        showPage(mViewPager.getCurrentItem());
        // FloatingService puts its notification back to the idle one.
        sendBroadcast(new Intent("RunningSerovericeCheck").putExtra("showGallery", true));
    }

    /**
     * Settings opens the settings page; Imagegallery the screenshots (true) or videos page and the
     * file VideopPlay (a screenshot in its preview, a video in the player); after a recording
     * (main_floating_action_type) the list of the new file and its preview, which reads the
     * recorder's extras (VideoPath, isVideo, isUnAspected, changeOrientation, key_file_audio_model).
     */
    public void openFromIntent(Intent intent) {
        if (intent.getBooleanExtra("Settings", false)) {
            mViewPager.setCurrentItem(PAGE_SETTINGS);
        } else if (intent.hasExtra("Imagegallery")) {
            boolean images = intent.getBooleanExtra("Imagegallery", false);
            mViewPager.setCurrentItem(images ? PAGE_SCREENSHOTS : PAGE_VIDEOS);
            String path = intent.getStringExtra("VideopPlay");
            if (path != null) {
                if (images) {
                    startActivityForResult(new Intent(this, ShowPreviewScreenActivity.class)
                            .putExtra("VideoPath", path).putExtra("isVideo", false), REQUEST_PREVIEW);
                } else {
                    PlayerActivity.launch(this, path, 0, false);
                }
            }
        } else if (intent.hasExtra("main_floating_action_type")) {
            mViewPager.setCurrentItem(intent.hasExtra("key_file_audio_model") ? PAGE_AUDIO : PAGE_VIDEOS);
            startActivityForResult(new Intent(this, ShowPreviewScreenActivity.class).putExtras(intent), REQUEST_PREVIEW);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openFromIntent(intent);
    }

    public int pageOf(MenuItem item) {
        Menu menu = bottomNavBar.getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getItemId() == item.getItemId())
                return i;
        return 0;
    }

    /** Marks the page in both menus, titles it and gives the list shown the current search. */
    public void showPage(int position) {
        MenuItem item = bottomNavBar.getMenu().getItem(position);
        item.setChecked(true);
        navigationView.setCheckedItem(item.getItemId());
        setTitle(item.getTitle());
        if (position > PAGE_AUDIO && searchItem != null)
            searchItem.collapseActionView();
        invalidateOptionsMenu();
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        if (page instanceof MediaFragment && searchView != null)
            ((MediaFragment) page).filterMedia(searchView.getQuery().toString());
    }

    /** Loads every list again from its folder. */
    public void refreshLists() {
        for (Fragment page : getSupportFragmentManager().getFragments())
            if (page instanceof MediaFragment && page.getView() != null)
                ((MediaFragment) page).onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                for (MediaActionListener listener : new ArrayList<>(listeners))
                    listener.onSearchQuery(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // search, select all and sort act on a media list only
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(mViewPager.getCurrentItem() <= PAGE_AUDIO);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_select_all) {
            for (MediaActionListener listener : new ArrayList<>(listeners))
                listener.onSelectAll();
        } else if (menuItem.getItemId() == R.id.action_sort) {
            View anchor = findViewById(R.id.action_sort);
            new SortPopup(this, listeners).show(anchor != null ? anchor : toolbar);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // Back first ends the selection of the list shown.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof MediaFragment && page.isMenuVisible() && ((MediaFragment) page).adapter != null
                    && ((MediaFragment) page).adapter.isSelectionMode()) {
                for (MediaActionListener listener : new ArrayList<>(listeners))
                    listener.onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A preview or a viewer may have renamed or deleted files.
        refreshLists();
    }

    /**
     * A delete made on another screen posts this event; ScreenRecorderDialogs posts none for a
     * delete made here.
     */
    public void handleEvent(String eventName, MessageEvent event) {
        if ("EVENT_TYPE_LOCAL_RECORDING_REFRESH_AFTER_DELETE".equals(eventName))
            refreshLists();
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.unregister(this);
        super.onDestroy();
    }

    @Override
    public void addActionListener(MediaActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeActionListener(MediaActionListener listener) {
        listeners.remove(listener);
    }
}
