/*
 * Drives the video player end to end: three recordings are inserted into the MediaStore, the
 * player is launched the way a list row does it, and the test steps next and previous through
 * them, checking that neither end wraps around. It then tries edit, share, the open-with offer
 * after a playback error, and a rotation. The @Before hook clears process-wide state,
 * FileProvider's cached roots and the rapid-click time, that an earlier test would otherwise leave
 * behind. idle() waits for the list to arrive and then moves the main looper's clock past the
 * click debounce, which is why every tap is followed by it.
 */
package com.app.base.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Shared by addVideo's MediaStore inserts and the permission grant; JUnit builds a new test
     * object and Robolectric a new application for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastTestsStorage() throws Exception {
        // FileProvider keeps the storage root that it saw first, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with get(null);
        // clearing it makes the next getUriForFile build its roots from this test's storage.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MediaUtils.lastClickTime = 0; // a tap of an earlier test, on its own clock, must not count here
    }

    /** A recording as the MediaStore lists it; the provider picks the file's path. */
    private String addVideo(String name) throws Exception {
        ContentValues values = new ContentValues();
        // Only a folder and a display name are given, so the row names a file that does not exist
        // yet.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // DATA is read back because it is where the path the provider chose can be learned;
        // try-with-resources closes the cursor even if writing the file fails.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Assumes the insert produced this one row; on an empty cursor getString would throw
            // rather than return a path.
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The row only records the path, so the folders and the file are made here; mkdirs
            // just returns false when the folders already exist.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 64 zero bytes make the file non-empty; the test only passes its path and name
                // around and never decodes it.
                out.write(new byte[64]);
            }
            // The absolute path serves both as the launch argument and, through File.getName, as
            // the title the assertions expect.
            return file.getPath();
        }
    }

    /**
     * Polls up to 100 rounds of 20 ms, about two seconds, for currentMedia; if it never gets set,
     * the loop simply ends and the next assertion fails. When currentMedia is already set, the
     * loop is skipped and only the one-second clock advance runs.
     */
    private void idle(PlayerActivity activity) throws InterruptedException {
        // the list is read on an io thread, then handed to the main one
        for (int i = 0; i < 100 && activity.currentMedia == null; i++) {
            Thread.sleep(20);
            // Robolectric's paused main looper runs posted work only when told to, so the io
            // thread's hand-off is delivered here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // past MediaUtils.isNotRapidClick's 300 ms, as between a user's taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playsTheChosenFileThenNextAndPreviousWithoutWrapEditShareAndOpenWith() throws Exception {
        // Both storage permissions are granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The order a, b, c with b opened lets both directions be stepped: next gives c, a second
        // next stays on c, two prevs reach a, and a third prev stays on a.
        String a = addVideo("a.mp4"), b = addVideo("b.mp4"), c = addVideo("c.mp4");
        // as a media list's row starts it
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an intent from list; Robolectric records it instead of creating the
        // player, so the intent is taken back and built by hand through setup's whole lifecycle.
        PlayerActivity.launch(list, b, 0, false);
        Intent started = shadowOf(list).getNextStartedActivity();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        PlayerActivity activity = controller.get();
        idle(activity);
        // mVideoView is a container, and the VideoView is its first child.
        VideoView video = (VideoView) activity.mVideoView.getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(new File(b).getName(), activity.mTvTitle.getText().toString());
        // Both sides go through MediaUtils.getMediaUri, so this pins the exact URI the player
        // hands to the VideoView for the path.
        assertEquals(MediaUtils.getMediaUri(b, app).toString(), shadowVideo.getVideoURIString());
        // START means start() was called on the view, not merely that a URI was set.
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // The controller's buttons, as the VideoView shows them once the file is prepared.
        activity.mediaController.setAnchorView(activity.mVideoView);
        // The ids are looked up by name in the framework's package, since the controller's layout
        // belongs to Android itself.
        View next = activity.mediaController.findViewById(app.getResources().getIdentifier("next", "id", "android"));
        View prev = activity.mediaController.findViewById(app.getResources().getIdentifier("prev", "id", "android"));
        next.performClick();
        // Each tap is followed by idle, so the next tap lands past the 300 ms window and is not
        // dropped as a repeat.
        idle(activity);
        assertEquals(new File(c).getName(), activity.mTvTitle.getText().toString());
        assertEquals(MediaUtils.getMediaUri(c, app).toString(), shadowVideo.getVideoURIString());
        // At the end of the list a second next keeps c, with no wrap to a.
        next.performClick();
        idle(activity);
        assertEquals(new File(c).getName(), activity.mTvTitle.getText().toString());
        prev.performClick();
        idle(activity);
        prev.performClick();
        idle(activity);
        assertEquals(new File(a).getName(), activity.mTvTitle.getText().toString());
        // At the start of the list a further prev keeps a.
        prev.performClick();
        idle(activity);
        assertEquals(new File(a).getName(), activity.mTvTitle.getText().toString());

        // Edit acts on the file now shown, a, and not on b, which the player was launched with.
        activity.findViewById(com.minisoft.screenrecorder.R.id.iv_edit).performClick();
        idle(activity);
        // getNextStartedActivity removes the intent it returns, so each check reads the one its
        // own tap started.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a, edit.<MediaModels>getParcelableExtra("EXTRA_MEDIA_OBJECT").data);

        activity.findViewById(com.minisoft.screenrecorder.R.id.iv_share).performClick();
        idle(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser whose wrapped intent is a SEND.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // A file the player cannot read: the error dialog offers other players.
        shadowVideo.getOnErrorListener().onError(null, 1, -1010);
        // The cast requires androidx's AlertDialog; a framework dialog would fail here with a
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(activity);
        Intent openWith = shadowOf(activity).getNextStartedActivity();
        assertNotNull(openWith);
        Intent view = openWith.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());

        // turned: the item shown last comes back, not the one that the player was opened on
        PlayerActivity turned = controller.recreate().get();
        // recreate returns a new instance, so the wait and the title check are made on it and not
        // on the old activity.
        idle(turned);
        assertEquals(new File(a).getName(), turned.mTvTitle.getText().toString());
    }
}
