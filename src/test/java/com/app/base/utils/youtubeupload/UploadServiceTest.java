/*
 * Each test gets a fresh server and clip. setUp starts PlatformServer with two categories, points
 * the app's live_api_url preference at it, sets an account name and renders a one-second clip with
 * an external ffmpeg, and tearDown stops the server. openDialog reaches the upload dialog through
 * the preview screen's YouTube option and waits until the categories are loaded. One test fills
 * the dialog, runs the UploadService it starts, and checks the stored title, description and
 * category, the uploaded bytes and the final notification. The other checks that a blank title or
 * description only shows a toast.
 */
package com.app.base.utils.youtubeupload;

import static com.app.base.RecorderHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.base.ui.activities.ShowPreviewScreenActivity;
import com.app.base.ui.fragments.VideoPreviewFragment;
import com.google.gson.JsonObject;
import com.minisoft.screenrecorder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.MediaUtils;
import unnamed.PlatformServer;
import unnamed.PrefsManager;
import unnamed.UploadDialogFragment;
import unnamed.UserSession;

/** The YouTube upload from the video preview, to the platforms' local stand-in (PlatformServer). */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private Application app;
    /**
     * A new server per test, stopped in tearDown, so one test's videos and uploads never show up
     * in another's.
     */
    private PlatformServer server;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PlatformServer("tester", "rtmp://127.0.0.1:1935/").start();
        // The spinner lists these in insertion order after a leading prompt: Gaming at position 1
        // and Music, id 10, at position 2, which the first test picks.
        server.addCategory("20", "Gaming");
        server.addCategory("10", "Music");
        // The app's requests reach the local server through this preference, set to server.url().
        PrefsManager.getInstance().putString("live_api_url", server.url());
        UserSession.getInstance().setAccountName("tester@gmail.com");
        // The clip goes into MediaUtils.getRecorderDir, whose folders may not exist yet in a fresh
        // test; that is why mkdirs runs.
        video = new File(MediaUtils.getRecorderDir(), "clip.mp4");
        video.getParentFile().mkdirs();
        // Needs an ffmpeg binary on the PATH. lavfi's testsrc renders one second of 160x120 frames
        // at 10 fps, -y overwrites a clip left by an earlier run, and inheritIO puts any error in
        // the test log.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10",
                "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
        // A non-zero exit fails setup, so no test runs without a real clip.
        assertEquals(0, ffmpeg.waitFor());
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the server is always stopped.
        server.stop();
    }

    /** The upload dialog as the video preview's YouTube option opens it, with its categories. */
    private UploadDialogFragment openDialog() throws InterruptedException {
        // The preview screen gets the clip's path and the isVideo flag as extras.
        ShowPreviewScreenActivity activity = Robolectric.buildActivity(ShowPreviewScreenActivity.class,
                new Intent(app, ShowPreviewScreenActivity.class).putExtra("VideoPath", video.getPath()).putExtra("isVideo", true)).setup().get();
        // Lets the preview fragment attach before its option is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.id_preview_screen_video_gridlayout_option_upload_to_youtube).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown from the preview fragment's child manager under the tag
        // uploadDialog, so it is looked up there and not on the activity.
        VideoPreviewFragment preview = (VideoPreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.id_preview_screen_container);
        UploadDialogFragment dialog = (UploadDialogFragment) preview.getChildFragmentManager().findFragmentByTag("uploadDialog");
        // The spinner only gets an adapter once the categories have been loaded, and waitFor polls
        // until then.
        waitFor(() -> dialog.categorySpinner.getAdapter() != null);
        return dialog;
    }

    @Test
    public void aRecordingIsUploadedWithItsTitleDescriptionAndCategory() throws Exception {
        UploadDialogFragment dialog = openDialog();
        Spinner categories = dialog.categorySpinner;
        assertEquals(3, categories.getAdapter().getCount()); // the prompt and the server's two
        // Position 2 is Music, so the service must send categoryId 10.
        categories.setSelection(2);
        // Runs the selection callback before the title is typed and upload is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getDialog().findViewById(R.id.video_name_tv)).setText("Best run");
        dialog.getDialog().findViewById(R.id.upload_tv).performClick();

        // Robolectric only records the service start, so the intent is taken here and the service
        // is created and given one start command, with flags 0 and start id 1.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        UploadService service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of the upload.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The server keeps the resource of each inserted video; with one upload, the first entry
        // is this one.
        JsonObject snippet = server.videos.values().iterator().next().getAsJsonObject("snippet");
        assertEquals("Best run", snippet.get("title").getAsString());
        // No description was typed, so this is the default text: two strings with a blank line
        // between them.
        assertEquals(app.getString(R.string.youtube_uploading_description) + "\n\n" + app.getString(R.string.you_tube_desc1),
                snippet.get("description").getAsString());
        assertEquals("10", snippet.get("categoryId").getAsString());
        // The body the server received must equal the file on disk byte for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.uploads.values().iterator().next().toByteArray());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The service's notification under its fixed id ends with the done title.
        assertEquals(app.getString(R.string.txt_upload_done),
                shadowOf(shadowOf(notifications).getNotification(UploadService.NOTIFICATION_ID)).getContentTitle());
    }

    @Test
    public void anEmptyTitleOrDescriptionIsNotUploaded() throws Exception {
        UploadDialogFragment dialog = openDialog();
        // With nothing typed the title is checked first, and its error is shown as a toast.
        dialog.getDialog().findViewById(R.id.upload_tv).performClick();
        assertEquals(app.getString(R.string.id_enter_valid_title_error_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.video_name_tv)).setText("Best run");
        ((EditText) dialog.getDialog().findViewById(R.id.video_description_tv)).setText(" ");
        dialog.getDialog().findViewById(R.id.upload_tv).performClick();
        assertEquals(app.getString(R.string.id_enter_valid_desc_error_msg), ShadowToast.getTextOfLatestToast());
        // Neither tap started the upload service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
