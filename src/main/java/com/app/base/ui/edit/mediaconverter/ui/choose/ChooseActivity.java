/*
 * Hosts a media picker screen whose layout and fragments depend on an integer task type read from
 * the launching intent. getLayoutId reads that type before anything else and picks a tabbed or a
 * single-container layout. initView then builds either a two-page ViewPager of MediaFragment
 * instances or one fragment shown through FragmentNavigator, and sets the toolbar title. Fragments
 * register through addActionListener, and the activity forwards search text, select-all, sort and
 * back events to every registered listener. The toolbar title also acts as state: when it differs
 * from the base title, a selection is in progress, and back leaves that mode instead of closing.
 */
package com.app.base.ui.edit.mediaconverter.ui.choose;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResolver;
import unnamed.FragmentNavigator;
import unnamed.MediaActionHost;
import unnamed.MediaActionListener;
import unnamed.MediaUtils;
import unnamed.SortPopup;

public class ChooseActivity extends LBaseSupportActivity implements MediaActionHost {
    /**
     * True for any task type other than 0 and -1; it is read only by isConvertedLayout.
     */
    public boolean editMode;
    @BindView(R.id.iv_menu)
    public View ivMenu;
    /**
     * Every search, select-all and back event is sent to each entry in turn; the same list is
     * handed to SortPopup.
     */
    public List<MediaActionListener> listeners = new ArrayList<>();
    /**
     * Stays null until onCreateOptionsMenu runs, so updateTitle checks it before use.
     */
    public MenuItem selectAllItem;
    public SearchView searchView;
    /**
     * Created on the first sort tap and reused after that.
     */
    public SortPopup sortPopup;

    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;

    /**
     * onBackPressed compares the toolbar title with this value to tell normal mode from selection
     * mode.
     */
    public String title = "";
    public int editTaskType = -1;

    @Override
    public int getLayoutId() {
        // This must run before initView, because both isConvertedLayout and initView depend on
        // editTaskType; getExtras returns null when the intent carries no extras. Example: 5 gives
        // editMode true, and -1 (also the default) gives false.
        editTaskType = getIntent().getExtras().getInt("EXTRA_EDIT_TASK_TYPE", -1);
        editMode = (editTaskType != 0 && editTaskType != -1);
        if (isConvertedLayout()) {
            return R.layout.activity_converted;
        }
        return R.layout.activity_choose;
    }

    @Override
    public void onBackPressed() {
        // The order matters: an expanded search view is collapsed first, then an unchanged title
        // means normal mode, and any other title means a selection must be cancelled.
        if (!(searchView == null || searchView.isIconified())) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        } else if (mToolbar.getTitle().equals(title)) {
            // Pops a stacked fragment if there is one; otherwise the activity closes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                finish();
            }
        } else {
            // This is selection mode: hide select-all, restore the base title and tell listeners
            // to leave selection.
            selectAllItem.setVisible(false);
            mToolbar.setTitle(title);
            for (MediaActionListener listener : listeners) {
                listener.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        selectAllItem = menu.findItem(R.id.action_select_all);
        searchView = (SearchView) searchItem.getActionView();
        // Both submitting and each change in the text forward the query, so lists filter as the
        // user types; returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                for (MediaActionListener listener : listeners) {
                    listener.onSearchQuery(str);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                for (MediaActionListener listener : listeners) {
                    listener.onSearchQuery(str);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first press of the back key is routed to onBackPressed; auto-repeats and other
        // keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Taps are acted on only when MediaUtils.isNotRapidClick returns true; the item still
        // reaches super either way.
        if (MediaUtils.isNotRapidClick()) {
            // The toolbar up arrow arrives here as android.R.id.home and takes the same path as
            // the back key.
            if (menuItem.getItemId() == android.R.id.home) {
                onBackPressed();
            } else if (menuItem.getItemId() == R.id.action_select_all) {
                for (MediaActionListener listener : listeners) {
                    listener.onSelectAll();
                }
            } else if (menuItem.getItemId() == R.id.action_sort) {
                if (sortPopup == null) {
                    sortPopup = new SortPopup(this, listeners);
                }
                // The popup is anchored at the ivMenu view.
                sortPopup.show(ivMenu);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Task types whose picker shows video and audio in tabs
    public boolean isConvertedLayout() {
        // Traced: 2 or 7 make editMode true and give tabs; 8 and 0 give tabs directly; 1, -1 and 5
        // fall through to false.
        if (editMode && (editTaskType == 2 || editTaskType == 7)) {
            return true;
        }
        if (editTaskType == 8 || editTaskType == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void addActionListener(MediaActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (isConvertedLayout()) {
            title = getString(R.string.lbl_choose_media);
            // Both pages are created up front, so the adapter and the page listener refer to the
            // same instances; index 0 is the video tab and index 1 the audio tab.
            final List<MediaFragment> mediaFragments = new ArrayList<MediaFragment>() {
                {
                    add(MediaFragment.newInstance(0, ChooseActivity.getEditTaskType(ChooseActivity.this)));
                    add(MediaFragment.newInstance(1, ChooseActivity.getEditTaskType(ChooseActivity.this)));
                }
            };
            // With this behaviour, only the visible page is moved to the resumed state.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return mediaFragments.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    if (position == 0) {
                        return getString(R.string.txt_my_video);
                    }
                    // getCount is 2, so the null title for other positions is never requested.
                    if (position != 1) {
                        return null;
                    }
                    return getString(R.string.txt_my_audio);
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Search text is forwarded only when it changes, so the current query is
                    // applied again to the page that has just become visible.
                    if (mediaFragments.get(position) != null && ChooseActivity.getSearchView(ChooseActivity.this) != null) {
                        mediaFragments.get(position).filterMedia(ChooseActivity.getSearchView(ChooseActivity.this).getQuery().toString());
                    }
                }
            });
            // Tabs are built from the adapter's page titles.
            mTabLayout.setupWithViewPager(mViewPager);
        } else if (editTaskType == -1) {
            title = getString(R.string.lbl_choose_audio);
            FragmentNavigator.showFragment(getSupportFragmentManager(), MediaFragment.newInstance(1, editTaskType), R.id.fragment_containner);
        } else if (editTaskType == 1) {
            title = getString(R.string.lbl_choose_image);
            FragmentNavigator.showFragment(getSupportFragmentManager(), MediaFragment.newInstance(2, editTaskType), R.id.fragment_containner);
        } else {
            title = getString(R.string.lbl_choose_video);
            FragmentNavigator.showFragment(getSupportFragmentManager(), MediaFragment.newInstance(0, editTaskType), R.id.fragment_containner);
        }
        mToolbar.setTitle(title);
        initBaseViews();
        setSupportActionBar(mToolbar);
        // The up arrow is routed through onOptionsItemSelected to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void removeActionListener(MediaActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * A negative selectedCount leaves selection mode. Example: 3 of 10 shows "(3) " before the
     * title with a white select-all icon, and 10 of 10 tints the icon green.
     */
    public void updateTitle(int selectedCount, int totalCount) {
        if (selectedCount >= 0) {
            mToolbar.setTitle("(" + selectedCount + ") " + title);
            if (selectAllItem != null) {
                selectAllItem.setVisible(true);
                if (selectedCount < totalCount) {
                    tintMenuIcon(selectAllItem, R.color.white);
                } else {
                    tintMenuIcon(selectAllItem, R.color.green);
                }
            }
        } else {
            mToolbar.setTitle(title);
            if (selectAllItem != null) {
                selectAllItem.setVisible(false);
            }
        }
    }

    public final void tintMenuIcon(MenuItem menuItem, int colorRes) {
        // The icon is wrapped so that the tint can be applied to it before it is set back on the
        // item.
        Drawable drawable = DrawableCompat.wrap(menuItem.getIcon());
        DrawableCompat.setTint(drawable, ColorResolver.getColor(this, colorRes));
        menuItem.setIcon(drawable);
    }

    /**
     * These static accessors let the anonymous classes in initView reach the activity's fields.
     */
    public static int getEditTaskType(ChooseActivity activity) {
        return activity.editTaskType;
    }

    public static SearchView getSearchView(ChooseActivity activity) {
        return activity.searchView;
    }

    public static List getListeners(ChooseActivity activity) {
        return activity.listeners;
    }

}
