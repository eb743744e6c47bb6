/*
 * Tests GamesListActivity against packages installed through Robolectric's shadow package manager.
 * Only packages in the game category are listed, so two of the three installed packages appear.
 * The test then checks search and the empty view, calls the swipe-to-refresh listener directly to
 * pick up a newly installed game, and taps row buttons through click. An installed game starts
 * RecordingActivity with its package name, and one that is not installed opens a store details
 * link. waitFor is used wherever the list loads off the main thread.
 */
package com.app.base.ui.activities;

import static com.app.base.RecorderHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.base.data.adapter.GameListAdapter;
import com.minisoft.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import unnamed.GameItem;

/** Record a chosen game (B10): the installed games, search, refresh, Record and Install. */
@RunWith(RobolectricTestRunner.class)
public class GamesListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * nonLocalizedLabel gives each package a label without resources; category decides whether the
     * activity lists it.
     */
    private void install(String packageName, String label, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.category = category;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void click(GamesListActivity activity, String title) {
        // Taps every row whose title matches; a row that is not laid out has no view holder, and
        // the cast then fails with a NullPointerException.
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            if (activity.adapter.items.get(i).getTitle().equals(title))
                ((GameListAdapter.GameListHolder) activity.recyclerView.findViewHolderForAdapterPosition(i)).actionButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the bound button takes the next click after this frame
    }

    @Test
    public void listsTheInstalledGamesSearchesRefreshesAndRecordsOrInstallsOne() throws Exception {
        install("com.example.racer", "Racer", ApplicationInfo.CATEGORY_GAME);
        install("com.example.chess", "Chess", ApplicationInfo.CATEGORY_GAME);
        install("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        GamesListActivity activity = Robolectric.buildActivity(GamesListActivity.class).setup().get();
        // Notes is in the productivity category, so only Racer and Chess are listed.
        waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals(View.GONE, activity.emptyTextView.getVisibility());

        SearchView search = activity.findViewById(R.id.id_games_search_view);
        // RAC matches Racer regardless of case, leaving one row.
        search.setQuery("RAC", false);
        assertEquals("Racer", activity.adapter.items.get(0).getTitle());
        assertEquals(1, activity.adapter.getItemCount());
        // No listed game matches golf, so the empty view shows.
        search.setQuery("golf", false);
        assertEquals(View.VISIBLE, activity.emptyTextView.getVisibility());
        search.setQuery("", false);
        assertEquals(2, activity.adapter.getItemCount());

        install("com.example.golf", "Golf", ApplicationInfo.CATEGORY_GAME);
        // mListener is a private field of SwipeRefreshLayout, read by reflection so the refresh
        // runs without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener swipe = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        swipe.onRefresh();
        // Waits until the reloaded list holds the new game and the refresh indicator has stopped.
        waitFor(() -> activity.adapter.getItemCount() == 3 && !activity.swipeRefreshLayout.isRefreshing());

        click(activity, "Golf");
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), record.getComponent().getClassName());
        // An installed game starts RecordingActivity with action type 1345 and its package name.
        assertEquals(1345, record.getIntExtra("main_floating_action_type", -1));
        assertEquals("com.example.golf", record.getStringExtra("extra_pakg_name"));

        // a game added to the shown rows
        activity.adapter.addAll(Collections.singletonList(new GameItem("Dice", null, "com.example.dice", true, null, null)));
        // 100 ms of virtual time lets the RecyclerView lay out the added row, giving 4 children:
        // the three games plus Dice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, activity.recyclerView.getChildCount());

        activity.adapter.clear(); // a game that is not installed
        // The fourth argument false marks Kart as not installed, so its button takes the store
        // path.
        activity.adapter.addAll(Collections.singletonList(new GameItem("Kart", null, "com.example.kart", false, null, null)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(activity, "Kart");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views a details link that ends with the game's package name.
        assertTrue(store.getDataString().endsWith("details?id=com.example.kart"));
    }
}
