/*
 * Drives the media chooser under Robolectric, from the edit grid's tiles through the lists it
 * opens to the activity a picked row starts. Each test builds real activities, inserts rows into
 * the shadow MediaStore, and reaches the chooser's MediaFragment pages through lists, which waits
 * until every page has an adapter, and row, which lets the main looper run so RecyclerView binds
 * before a holder is read. The last test runs the queue and ffmpeg services by hand, so the
 * converted list's progress comes from a live process that the row's close button then cancels.
 */
package com.app.base.ui.edit.mediaconverter.ui.choose;

import static com.app.base.service.ConvertTaskTest.click;
import static com.app.base.service.ConvertTaskTest.clickDialogButton;
import static com.app.base.service.ConvertTaskTest.record;
import static com.app.base.service.ConvertTaskTest.task;
import static com.app.base.service.ConvertTaskTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.service.FFmpegTaskService;
import com.app.base.service.ManagerTaskService;
import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.app.base.ui.edit.mediaconverter.ui.options.OptionActivity;
import com.app.base.ui.fragments.GalleryEditFragment;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MediaUtils;
import unnamed.OutputFolders;

/** D1: the edit grid's tiles open ChooseActivity's lists, which search, select, sort and pick; task 0 follows tasks. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    /**
     * The shared Robolectric application: its content resolver holds the inserted MediaStore rows,
     * and its shadow records the activities and services each test starts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetClickGuard() {
        // The click time is static, so it outlives a single test in the same JVM; zeroing it means
        // each test's first tap is measured from zero rather than from a tap an earlier test made.
        MediaUtils.lastClickTime = 0;
    }

    /** A video row in the MediaStore and its (empty) file. */
    void addVideo(String name) throws Exception {
        // Only a name and a relative path are given; the provider assigns the DATA path, which the
        // query below reads back so the file can be created where the store says it is.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/");
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            // createNewFile returns false if the path already exists, so each name can be added
            // only once per test; the file is left empty.
            assertTrue(file.createNewFile());
        }
    }

    /**
     * Pages are taken in fragment-manager order, so get(0) is the first list added; waitFor then
     * polls until each adapter is non-null, letting callers read item counts at once.
     */
    static List<MediaFragment> lists(ChooseActivity activity) throws Exception {
        List<MediaFragment> lists = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaFragment) lists.add((MediaFragment) fragment);
        }
        for (MediaFragment list : lists) waitFor(() -> list.adapter != null);
        return lists;
    }

    static MediaAdapter.MediaHolder row(MediaFragment list, int position) {
        // Fifty milliseconds of looper time let posted layout and binding run; a position not yet
        // laid out has no holder, and this would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (MediaAdapter.MediaHolder) list.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void eachEditToolOpensItsList() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GalleryEditFragment tools = GalleryEditFragment.newInstance();
        // commitNow plus a full idle make the grid lay out its tiles before they are counted and
        // clicked.
        gallery.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // tiles in grid order → {task code, then mediaType/taskType of each list shown}
        String[] expected = {"1: 2/1", "8: 0/8 1/8", "2: 0/2 1/2", "3: 0/3", "4: 0/4", "5: 0/5", "6: 0/6", "7: 0/7 1/7"};
        // Each entry reads "code: mediaType/taskType ...": for example "8: 0/8 1/8" means the
        // eighth tile sends code 8 and the chooser shows two lists, both with taskType 8.
        RecyclerView grid = tools.recyclerView;
        // getChildCount counts only laid-out children, so this also requires all eight tiles to
        // fit on the test screen.
        assertEquals(expected.length, grid.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            click(grid.getChildAt(i));
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own tile's intent; the -9 default turns a missing extra into "-9:" and fails the
            // comparison.
            Intent intent = shadowOf(app).getNextStartedActivity();
            StringBuilder shown = new StringBuilder().append(intent.getIntExtra("EXTRA_EDIT_TASK_TYPE", -9)).append(":");
            ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
            for (MediaFragment list : lists(choose)) shown.append(" ").append(list.mediaType).append("/").append(list.taskType);
            assertEquals(expected[i], shown.toString());
        }
    }

    @Test
    public void searchSelectAllSortAndPickReachTheList() throws Exception {
        addVideo("Alpha.mp4");
        addVideo("beta.mp4");
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class,
                new Intent(app, ChooseActivity.class).putExtra("EXTRA_EDIT_TASK_TYPE", 8)).setup().get();
        MediaFragment videos = lists(choose).get(0);
        // Both inserted videos are listed before any filter is applied.
        assertEquals(2, videos.adapter.getItemCount());

        choose.searchView.setIconified(false);
        choose.searchView.setQuery("alp", false);
        // The query "alp" keeps "Alpha.mp4" and drops "beta.mp4", so matching ignores case; the
        // count falls from 2 to 1.
        waitFor(() -> videos.adapter.getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(choose).clickMenuItem(R.id.action_select_all);
        // Select all picks only the filtered row, so the title's count is 1, not 2.
        assertEquals("(1) " + choose.title, choose.mToolbar.getTitle().toString());
        assertEquals(View.VISIBLE, videos.btnDelete.getVisibility());

        // back closes the search first, then ends the selection
        choose.onBackPressed();
        // The first back clears the query, bringing the list back to 2 items while the selection
        // stays on.
        waitFor(() -> videos.adapter.getItemCount() == 2);
        choose.onBackPressed();
        assertFalse(videos.adapter.isSelectionMode());
        assertEquals(choose.title, choose.mToolbar.getTitle().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With selection mode ended, a tap on row 0 opens the options screen rather than toggling
        // a selection.
        click(row(videos, 0).itemContainer);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
        MediaModels picked = next.getParcelableExtra("EXTRA_MEDIA_OBJECT");
        // The parcelled model must carry the same file path as the adapter's first filtered item.
        assertEquals(videos.adapter.filteredItems.get(0).data, picked.data);

        // the page's view made again, as a pager does: a long press still counts in the title
        choose.getSupportFragmentManager().beginTransaction().detach(videos).commitNow();
        choose.getSupportFragmentManager().beginTransaction().attach(videos).commitNow();
        row(videos, 0).itemContainer.performLongClick();
        assertEquals("(1) " + choose.title, choose.mToolbar.getTitle().toString());

        // play mode's controls go when it ends
        videos.adapter.setPlayMode(true);
        assertEquals(View.VISIBLE, row(videos, 0).llPlayMedia.getVisibility());
        videos.adapter.setPlayMode(false);
        assertEquals(View.GONE, row(videos, 0).llPlayMedia.getVisibility());
    }

    @Test
    public void convertedListFollowsATaskAndCloseCancelsIt() throws Exception {
        String out = OutputFolders.videoDir() + "/slow.mp4";
        // The -re flag makes ffmpeg read the test source at its native rate, so the 20-second clip
        // takes about 20 seconds to encode, leaving time to watch progress and cancel.
        MediaModels slow = task(out, 20000, "-re", "-f", "lavfi", "-i", "testsrc=duration=20:size=160x120:rate=10", "-c:v", "mpeg4", out);
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class,
                new Intent(app, ChooseActivity.class).putExtra("EXTRA_EDIT_TASK_TYPE", 0)).setup().get();
        MediaFragment videos = lists(choose).get(0);
        assertEquals(1, videos.adapter.getItemCount());
        assertTrue(row(videos, 0).tvPublishedTime.getText().toString().endsWith("(0%)"));

        ManagerTaskService.startTask(app, slow.id);
        Intent queued = shadowOf(app).getNextStartedService();
        // Robolectric runs no started service by itself, so the queue service is built and given
        // the intent, and the ffmpeg service it starts is built the same way.
        Robolectric.buildService(ManagerTaskService.class, queued).create().get().onStartCommand(queued, 0, 1);
        FFmpegTaskService service = Robolectric.buildService(FFmpegTaskService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Waiting for at least 5% ensures the process is running and reporting progress before the
        // row's text is compared with the bar.
        waitFor(() -> row(videos, 0).pbTaskProgress.getProgress() >= 5);
        int progress = row(videos, 0).pbTaskProgress.getProgress();
        assertTrue(row(videos, 0).tvPublishedTime.getText().toString().endsWith("(" + progress + "%)"));

        click(row(videos, 0).ivClose);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Closing and confirming removes the task's record, ends the ffmpeg process within ten
        // seconds and deletes the partial output.
        assertNull(record(slow.id));
        assertTrue(service.tasks.get(0).process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
        assertFalse(new File(out).exists());
    }
}
