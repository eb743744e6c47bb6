/*
 * Tests GalleryActivity under Robolectric: which page and preview its starting extras select, how
 * the bottom bar and drawer switch pages, and how the recordings list is loaded, searched, sorted,
 * renamed and deleted. Every activity is built through open, which records its controller so
 * closeScreens can destroy it after the test. Recordings are real files written into
 * MediaUtils.getRecorderDir, so the list reads them from disk. Loads that subscribe on the io
 * scheduler run inline, but search filtering runs on its own thread, so the test polls with
 * idleUntil. Rows and the delete button ignore taps that come within 300 ms of the previous one,
 * so pause advances the clock before each tap.
 */
package com.app.base.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.app.base.ui.fragments.GalleryEditFragment;
import com.google.android.utils.bus.MessageEvent;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.EventDispatcher;
import unnamed.MediaFileInfo;
import unnamed.MediaUtils;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list holds only the screens opened by the
     * current test.
     */
    private final List<ActivityController<GalleryActivity>> screens = new ArrayList<>();

    private GalleryActivity open(Intent intent) {
        screens.add(Robolectric.buildActivity(GalleryActivity.class, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the activity of the controller just added, after its posted start-up work has
        // run.
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Closes the screens, so none of them hears the app's events in a later test, and runs
     * ButterKnife's re-enabling of clicks.
     */
    @After
    public void closeScreens() {
        for (ActivityController<GalleryActivity> screen : screens)
            screen.pause().stop().destroy();
        // Drains callbacks posted during destruction so none leak into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FloatingService's extras pick the page and the file to show. */
    @Test
    public void opensThePageAndFileItsStarterNames() {
        // Settings set to true makes the activity open on the settings page.
        GalleryActivity settings = open(new Intent(app, GalleryActivity.class).putExtra("Settings", true));
        assertEquals(GalleryActivity.PAGE_SETTINGS, settings.mViewPager.getCurrentItem());
        assertTrue(settings.bottomNavBar.getMenu().getItem(GalleryActivity.PAGE_SETTINGS).isChecked());
        // The toolbar title must match the title of the checked bottom bar item.
        assertEquals(settings.bottomNavBar.getMenu().getItem(GalleryActivity.PAGE_SETTINGS).getTitle().toString(), settings.toolbar.getTitle().toString());
        // index 0 is the first broadcast sent in this test; the action string is matched exactly
        // as the activity spells it.
        Intent check = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("RunningSerovericeCheck", check.getAction());
        assertTrue(check.getBooleanExtra("showGallery", false));

        // after a video recording: the videos page and the preview of the new file
        GalleryActivity recorded = open(new Intent(app, GalleryActivity.class).putExtra("main_floating_action_type", 1341)
                .putExtra("VideoPath", "/sdcard/MA-VideoRecorder/new.mp4").putExtra("isVideo", true));
        // The floating action value 1341, together with VideoPath and isVideo, opens the videos
        // page and starts the preview for the new file.
        assertEquals(GalleryActivity.PAGE_VIDEOS, recorded.mViewPager.getCurrentItem());
        // The preview is started for a result, so it is read from the activity's own queue, not
        // the application's.
        ShadowActivity.IntentForResult preview = shadowOf(recorded).getNextStartedActivityForResult();
        assertEquals(ShowPreviewScreenActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals("/sdcard/MA-VideoRecorder/new.mp4", preview.intent.getStringExtra("VideoPath"));

        // after an audio recording: the audio page
        GalleryActivity audio = open(new Intent(app, GalleryActivity.class).putExtra("main_floating_action_type", 1343)
                .putExtra("key_file_audio_model", new MediaFileInfo()));
        // The value 1343 with an audio model opens the audio page and passes the model on to the
        // started screen.
        assertEquals(GalleryActivity.PAGE_AUDIO, audio.mViewPager.getCurrentItem());
        assertTrue(shadowOf(audio).getNextStartedActivityForResult().intent.hasExtra("key_file_audio_model"));

        // the screenshot notification: the screenshots page and the image preview
        GalleryActivity shot = open(new Intent(app, GalleryActivity.class).putExtra("Imagegallery", true)
                .putExtra("VideopPlay", "/sdcard/shot.jpg"));
        assertEquals(GalleryActivity.PAGE_SCREENSHOTS, shot.mViewPager.getCurrentItem());
        Intent imagePreview = shadowOf(shot).getNextStartedActivityForResult().intent;
        assertEquals(ShowPreviewScreenActivity.class.getName(), imagePreview.getComponent().getClassName());
        assertEquals("/sdcard/shot.jpg", imagePreview.getStringExtra("VideoPath"));
        // The default is true, so false proves the activity stored an explicit false for the image
        // preview.
        assertFalse(imagePreview.getBooleanExtra("isVideo", true));

        // the bottom bar and the drawer turn the pages
        shot.bottomNavBar.setSelectedItemId(R.id.nav_gallery_audio);
        // Selecting a bottom bar item moves the pager through the item listener.
        assertEquals(GalleryActivity.PAGE_AUDIO, shot.mViewPager.getCurrentItem());
        shot.navigationView.getMenu().performIdentifierAction(R.id.nav_gallery_edit, 0);
        // The drawer's edit item moves the pager to index 3.
        assertEquals(3, shot.mViewPager.getCurrentItem());
        for (Fragment page : shot.getSupportFragmentManager().getFragments())
            if (page instanceof GalleryEditFragment)
                assertEquals(8, ((GalleryEditFragment) page).recyclerView.getAdapter().getItemCount());
    }

    /**
     * Pages are matched by their mediaType field; an AssertionError names the type when no
     * attached page has it.
     */
    private static MediaFragment list(GalleryActivity activity, int mediaType) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments())
            if (page instanceof MediaFragment && ((MediaFragment) page).mediaType == mediaType)
                return (MediaFragment) page;
        throw new AssertionError("no list of type " + mediaType);
    }

    /**
     * Reads filteredItems, so the titles are the ones shown after any search, in display order.
     */
    private static List<String> titles(MediaFragment list) {
        List<String> titles = new ArrayList<>();
        for (MediaModels item : list.adapter.filteredItems)
            titles.add(item.title);
        return titles;
    }

    /**
     * Writes size zero bytes; the differing sizes are what the size sort is checked against.
     */
    private static File video(String name, int size) throws Exception {
        File file = new File(MediaUtils.getRecorderDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The search filters on a thread of its own: waits at most 2 s for its result. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 s in total; each round waits in real time for the
        // worker thread, then drains the main looper so the posted result is applied.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never became true in time.
        assertTrue(done.getAsBoolean());
    }

    private static void clickPopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's first ListView, found depth-first, holds the sort choices.
        ListView items = findView(popup.getContentView(), ListView.class);
        // performItemClick passes the row view, position and id, as a real tap would, so the
        // popup's item listener runs.
        items.performItemClick(items.getChildAt(position), position, items.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order depth-first search; returns the root itself when it matches and null when nothing
     * in the tree does.
     */
    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The rows' and the delete button's taps count only 300 ms after the last one. */
    private static void pause() {
        // idleFor advances the virtual clock as well as running due tasks, so the next tap lands
        // past the 300 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void rename(MediaFragment list, int position, String name) {
        // Waits first because the previous tap may have been under 300 ms ago.
        pause();
        ((MediaAdapter.MediaHolder) list.mRecyclerView.findViewHolderForAdapterPosition(position)).ivMore.performClick();
        // The row menu is a popup window, so its rename item is found in the popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's only text field is found by type and filled before confirming.
        findView(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recorder's videos are listed, searched, sorted, renamed and deleted from the gallery. */
    @Test
    public void listsSearchesSortsRenamesAndDeletesTheRecordings() throws Exception {
        // Work subscribed on the io scheduler now runs on the calling thread, so file loads finish
        // before the next statement; the finally block resets this for later tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clears the time of the last accepted tap so the first tap here is not dropped.
        MediaUtils.lastClickTime = 0; // a tap of an earlier test, on its own clock, must not count here
        // Sort mode 0, not reversed, is the order the first assertion expects.
        PrefsManager.getInstance().putInt("PREF_SORT_BY", 0);
        PrefsManager.getInstance().putBoolean("PREF_SORT_REVERT", false);
        // Sizes 300, 200 and 100 run opposite to the names, so sorting by name and by size give
        // different orders.
        video("b_clip.mp4", 300);
        File game = video("c_game.mp4", 200);
        File first = video("A_clip.mp4", 100);
        try {
            GalleryActivity gallery = open(new Intent(app, GalleryActivity.class));
            MediaFragment videos = list(gallery, 0);
            assertEquals(Arrays.asList("A_clip.mp4", "b_clip.mp4", "c_game.mp4"), titles(videos));

            // search ignores case, also when the list reloads after a delete made on another screen
            gallery.searchView.setQuery("CLIP", false);
            // CLIP matches A_clip.mp4 and b_clip.mp4, giving 2 rows.
            idleUntil(() -> videos.adapter.getItemCount() == 2);
            // another screen deletes a file and tells the app, as ScreenRecorderDialogs does
            assertTrue(first.delete());
            // The event reloads the list and the active search still applies, so only b_clip.mp4
            // remains: A_clip.mp4 is gone and c_game.mp4 does not match.
            EventDispatcher.post("EVENT_TYPE_LOCAL_RECORDING_REFRESH_AFTER_DELETE", new MessageEvent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("b_clip.mp4"), titles(videos));
            // an empty search shows everything again
            gallery.searchView.setQuery("", false);
            // An empty query shows the two remaining files again.
            idleUntil(() -> videos.adapter.getItemCount() == 2);

            // sort by size, then reversed
            shadowOf(gallery).clickMenuItem(R.id.action_sort);
            // Popup row 2 sorts by size: c_game at 200 bytes before b_clip at 300.
            clickPopupItem(2);
            assertEquals(Arrays.asList("c_game.mp4", "b_clip.mp4"), titles(videos));
            shadowOf(gallery).clickMenuItem(R.id.action_sort);
            // Popup row 4 reverses that order.
            clickPopupItem(4);
            assertEquals(Arrays.asList("b_clip.mp4", "c_game.mp4"), titles(videos));

            // the row menu renames c_game (keeping .mp4); an empty name changes nothing
            rename(videos, 1, "  ");
            // A blank name changes nothing, so c_game.mp4 is still on disk.
            assertTrue(game.exists());
            // The new name gets .mp4 added, and the list keeps its reversed size order: b_clip at
            // 300 bytes, then d_game at 200.
            rename(videos, 1, "d_game");
            assertTrue(new File(MediaUtils.getRecorderDir(), "d_game.mp4").exists());
            assertEquals(Arrays.asList("b_clip.mp4", "d_game.mp4"), titles(videos));

            // select all, then delete the selection
            shadowOf(gallery).clickMenuItem(R.id.action_select_all);
            // Selecting every row shows the delete button.
            assertEquals(View.VISIBLE, videos.btnDelete.getVisibility());
            // Rename's taps were recent, so the clock is moved past the window before tapping
            // delete.
            pause();
            videos.btnDelete.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, videos.adapter.getItemCount());
            // Both files are removed from disk as well, and the empty view is shown.
            assertEquals(0, new File(MediaUtils.getRecorderDir()).listFiles(File::isFile).length);
            assertEquals(View.VISIBLE, videos.frEmpty.getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
