/*
 * Drives the floating recorder service under Robolectric along the paths a user takes: the overlay
 * bubble and its menu, the notification's buttons, the capture consent in RecordingActivity, and
 * the video, screenshot and audio-only jobs that follow it. setUp builds one service per test, and
 * each test acts on that instance and reads its package-visible fields, such as the bubble and
 * close params, screenRecorder, imageReader and mediaRecorder. Asynchronous work is reached by
 * advancing the main looper with idle or by polling with waitFor. Each activity the app starts is
 * taken off the application's queue in order with nextActivity, so a start a test leaves
 * unconsumed would make the next check see the wrong screen. The static
 * FloatingService.mediaProjection is the one state shared across tests and is reset before each.
 */
package com.app.base;

import static com.app.base.RecorderHost.waitFor;
import static com.app.base.RecorderHost.idle;
import static com.app.base.RecorderHost.microphone;
import static com.app.base.RecorderHost.consent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.activities.GamesListActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;

import unnamed.MediaFileInfo;
import unnamed.MediaUtils;
import unnamed.PrefsManager;
import unnamed.ScreenRecorderDialogs;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {
    private Application app;
    private FloatingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // mediaProjection is static, so a projection left by an earlier test would outlive it; the
        // consent tests assert it is null before consent and null again once a job ends.
        FloatingService.mediaProjection = null;
        // Makes Settings.canDrawOverlays answer true, so an overlay permission check in the
        // service passes and its windows can be added.
        ShadowSettings.setCanDrawOverlays(true);
        // A countdown of zero lets a job start recording without delay; the video test sets 3 and
        // relies on waitFor's looper steps to carry it past the countdown.
        PrefsManager.getInstance().putInt("example_list_count_down", 0);
        // Audio is off by default so video jobs need no encoder or microphone; the video test
        // turns it on only after microphone() has installed both.
        UserSession.getInstance().setRecordAudio(false);
        // create() then startCommand(0, 1) runs onCreate and one onStartCommand with flags 0 and
        // start id 1, so the bubble exists before any test touches it.
        service = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1).get();
    }

    /** A job as the app starts it: RecordingActivity gets the consent and hands the job to the service. */
    private RecordingActivity startJob(int type) {
        // setup() runs create, start and resume, during which the activity asks for the capture
        // consent with startActivityForResult.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class,
                new Intent(app, RecordingActivity.class).putExtra("main_floating_action_type", type)).setup().get();
        // The request the activity made, kept so the answer below can be addressed to it.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Popping this start keeps later nextActivity calls aligned with what the app starts after
        // the consent.
        shadowOf(app).getNextStartedActivity(); // the consent screen
        // RESULT_OK with consent()'s projection binder lets the activity hand the job on; with
        // RESULT_CANCELED it only finishes, as the refusal test shows.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consent());
        // 600 ms of main-looper time lets the posted and delayed steps of the hand-off run before
        // the caller asserts on the service.
        idle(600);
        return activity;
    }

    private Intent nextActivity(Class<?> type) {
        // Takes the oldest start from the application's queue; null means nothing was started and
        // fails at once, and an earlier unconsumed start fails the class check even if the wanted
        // screen came later.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The file has its row in the MediaStore, by its folder and name. */
    private void assertMediaStoreRow(Uri collection, File file) {
        // Looks the row up by DISPLAY_NAME alone, reading only RELATIVE_PATH; try-with-resources
        // closes the cursor even when an assertion fails.
        try (Cursor row = app.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{file.getName()}, null)) {
            // No row with that name fails here; if several match, only the first is checked.
            assertTrue(row.moveToFirst());
            // RELATIVE_PATH is relative to the external storage root, so resolving it there must
            // give the file's own folder: a relative path of Movies/Rec/ would name
            // <root>/Movies/Rec.
            assertEquals(file.getParentFile(), new File(Environment.getExternalStorageDirectory(), row.getString(0)));
        }
    }

    /**
     * The shared downTime ties DOWN, MOVE and UP into one gesture, the event time is now, and x
     * and y are the event's coordinates with meta state 0; the 20 ms idle lets whatever the touch
     * handler posted run before the next event.
     */
    private void touch(View view, int action, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        idle(20);
    }

    @Test
    public void bubbleDragsToAnEdgeOpensTheMenuOnATapAndStopsOnTheCloseTarget() {
        // 1100 ms of looper time lets the menu's opening finish before it is checked and then
        // closed by a click on its background.
        idle(1100);
        assertTrue(service.menuBackground.isAttachedToWindow()); // the menu opens when the service starts
        service.menuBackground.performClick();
        idle(300);
        assertFalse(service.menuBackground.isAttachedToWindow());

        // dragged to the right half: it snaps to the right edge and keeps its place; a drag is no tap
        View bubble = service.bubbleIcon;
        // right is the bubble's x when its right side touches the display's right edge: a 320 px
        // wide display and a 60 px bubble view would give 260.
        int right = service.windowManager.getDefaultDisplay().getWidth() - service.bubbleView.getWidth();
        long down = SystemClock.uptimeMillis();
        // DOWN at (10, 10) and a MOVE to right - 50 make a drag that ends in the display's right
        // half, so the release should snap the bubble to the right edge instead of leaving it
        // where the finger stopped.
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10, down);
        touch(bubble, MotionEvent.ACTION_MOVE, right - 50, 60, down);
        // The close target is shown only while the drag lasts.
        assertEquals(View.VISIBLE, service.closeView.getVisibility());
        touch(bubble, MotionEvent.ACTION_UP, right - 50, 60, down);
        idle(400);
        // The snap sets the window x to exactly right, and the same value is stored under posX so
        // the bubble keeps its place.
        assertEquals(right, service.bubbleParams.x);
        assertEquals(right, PrefsManager.getInstance().getInt("posX", 0));
        // A gesture that moved is not taken as a tap, so the menu stays shut.
        assertFalse(service.menuBackground.isAttachedToWindow());

        // a tap opens the menu; closed, the bubble goes back to its edge
        down = SystemClock.uptimeMillis();
        // DOWN and UP at the same point with no MOVE between count as a tap, which opens the menu
        // before any further idle.
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10, down);
        touch(bubble, MotionEvent.ACTION_UP, 10, 10, down);
        assertTrue(service.menuBackground.isAttachedToWindow());
        idle(500);
        service.menuBackground.performClick();
        // 700 ms lets the bubble move back after the menu closes; it must return to the same
        // right-edge x it had.
        idle(700);
        assertEquals(right, service.bubbleParams.x);

        // The MOVE target is the close target's window position relative to the bubble's, plus 20
        // px so the finger ends inside the target: with closeParams.x 130 and right 260, x is 130
        // - 260 + 20 = -110.
        int x = service.closeParams.x - right + 20;
        int y = service.closeParams.y - service.bubbleParams.y + 20;
        down = SystemClock.uptimeMillis();
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10, down);
        touch(bubble, MotionEvent.ACTION_MOVE, x, y, down);
        touch(bubble, MotionEvent.ACTION_UP, x, y, down);
        // Releasing over the close target makes the service stop itself, which isStoppedBySelf
        // records.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void menuButtonsLongPressAndNotificationButtonsStartTheirScreens() throws Exception {
        idle(600);
        // The first menu button goes through RecordingActivity with type 1341, the type the video
        // tests record with, so nothing records before consent.
        service.pulsators[0].performClick();
        idle(300);
        assertEquals(1341, nextActivity(RecordingActivity.class).getIntExtra("main_floating_action_type", -1));

        // With the long-press choice stored as 5, a long press on the bubble opens GalleryActivity
        // with its Settings flag set.
        PrefsManager.getInstance().putInt("example_list_long_click", 5);
        service.bubbleIcon.performLongClick();
        assertTrue(nextActivity(GalleryActivity.class).getBooleanExtra("Settings", false));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The big content view is RemoteViews; apply inflates it into real views in the app's
        // context, so its buttons can be clicked like any others.
        View buttons = notification.bigContentView.apply(app, null);
        // The camera button asks for type 1340 through RecordingActivity, the type the screenshot
        // test uses.
        buttons.findViewById(R.id.btn_camera).performClick();
        idle(20);
        assertEquals(1340, nextActivity(RecordingActivity.class).getIntExtra("main_floating_action_type", -1));
        // The close button stops the service with a stopService call, which the application's
        // shadow queues as a stopped service.
        buttons.findViewById(R.id.btn_close).performClick();
        idle(20);
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void captureConsentHandsTheJobToTheServiceAndARefusalEndsIt() {
        RecordingActivity refused = Robolectric.buildActivity(RecordingActivity.class,
                new Intent(app, RecordingActivity.class).putExtra("main_floating_action_type", 1341)).setup().get();
        // Cancelling the consent request, with no data, finishes the activity without creating a
        // projection.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertNull(FloatingService.mediaProjection);

        // With consent the activity finishes, the projection is set, and the service is started
        // with the job, whose type lands in actionType; the bubble stays hidden while the job
        // runs.
        RecordingActivity activity = startJob(1341);
        assertTrue(activity.isFinishing());
        assertNotNull(FloatingService.mediaProjection);
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1341, service.actionType);
        assertEquals(View.GONE, service.bubbleView.getVisibility());

        // "more" offers a game (through the games list) and audio only, which goes on to the consent
        RecordingActivity more = Robolectric.buildActivity(RecordingActivity.class,
                new Intent(app, RecordingActivity.class).putExtra("main_floating_action_type", 1346)).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 of the offered list leads to GamesListActivity, and the asking activity
        // finishes.
        idle(20);
        nextActivity(GamesListActivity.class);
        assertTrue(more.isFinishing());
        // The first activity has finished, so a fresh one shows the list again; position 1 goes on
        // to the consent request like any other job.
        more = Robolectric.buildActivity(RecordingActivity.class,
                new Intent(app, RecordingActivity.class).putExtra("main_floating_action_type", 1346)).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(20);
        shadowOf(more).receiveResult(shadowOf(more).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
        idle(600);
        // After consent, the audio-only choice reaches the service as type 1343.
        assertEquals(1343, service.actionType);
    }

    @Test
    public void videoRecordingWritesAnMp4WithAMediaStoreRowAndSoundAndOpensTheGalleryOnIt() throws Exception {
        // The encoder and microphone are installed before audio is switched on, since the video
        // job then encodes sound as well.
        microphone();
        UserSession.getInstance().setRecordAudio(true);
        PrefsManager.getInstance().putInt("example_list_count_down", 3);

        startJob(1341);
        // started is set only once the recorder runs, after the three-step countdown.
        waitFor(() -> service.screenRecorder != null && service.screenRecorder.started);
        File video = new File(service.recordingPath);
        waitFor(() -> video.length() > 0); // sound reaches the file
        // The file goes in the recorder folder, named by eight digits, a dash and six digits; the
        // name changes with the second, which the screenshot test's one-second wait relies on.
        assertEquals(new File(MediaUtils.getRecorderDir()), video.getParentFile());
        assertTrue(video.getName().matches("\\d{8}-\\d{6}\\.mp4"));
        // The MediaStore video row already exists while recording, before the stop.
        assertMediaStoreRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

        // The record bar's stop button ends the job: screenRecorder returns to null, the gallery
        // opens on the file as a video, and the projection is released.
        service.stopButton.performClick();
        waitFor(() -> service.screenRecorder == null && shadowOf(app).peekNextStartedActivity() != null);
        Intent gallery = nextActivity(GalleryActivity.class);
        assertEquals(video.getPath(), gallery.getStringExtra("VideoPath"));
        assertTrue(gallery.getBooleanExtra("isVideo", false));
        assertNull(FloatingService.mediaProjection);
    }

    @Test
    public void aGameChosenFromTheListOpensOnceItsRecordingRuns() throws Exception {
        ComponentName game = new ComponentName("com.example.racer", "com.example.racer.Main");
        // A launcher entry for the package lets the app resolve the package's launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // Type 1345 with a package name records that app and opens it once the recorder runs.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class, new Intent(app, RecordingActivity.class)
                .putExtra("main_floating_action_type", 1345).putExtra("extra_pakg_name", game.getPackageName())).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(app).getNextStartedActivity(); // the consent screen
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consent());
        waitFor(() -> service.screenRecorder != null && service.screenRecorder.started);
        // The game's launch is the next start after the consent screen.
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void pauseResumeAndStopFromTheRecordBarAndTheNotification() throws Exception {
        startJob(1341);
        // pauseButton exists once the record bar has been built for the running recording.
        waitFor(() -> service.pauseButton != null);
        service.pauseButton.performClick();
        idle(20);
        // Pausing sets paused on the recorder and replaces the notification with one showing the
        // paused text.
        assertTrue(service.screenRecorder.paused);
        Notification paused = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.id_noti_recording_paused_msg), shadowOf(paused).getContentText());

        // On the paused notification the first action resumes; in the audio-only notification the
        // first action stops instead.
        paused.actions[0].actionIntent.send(); // Resume
        idle(20);
        assertFalse(service.screenRecorder.paused);
        // The notification is read again because resuming replaced it; in the new one the second
        // action stops.
        shadowOf(service).getLastForegroundNotification().actions[1].actionIntent.send(); // Stop
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextActivity(GalleryActivity.class);
    }

    /** What the screen shows reaches the ImageReader behind the capture's virtual display. */
    private static void showFrame(ImageReader reader) {
        // Draws one full red frame into the reader's surface and posts it, so the reader gets an
        // image; under native graphics the surface carries real pixels, so the saved JPEG decodes.
        Canvas canvas = reader.getSurface().lockCanvas(null);
        canvas.drawColor(Color.RED);
        reader.getSurface().unlockCanvasAndPost(canvas);
    }

    /**
     * Native graphics mode makes the surface, ImageReader and bitmap encoding real, which the
     * width check on the decoded JPEG needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotWritesAJpegAndShowsItsNotificationAlsoWhileRecording() throws Exception {
        // Type 1340 is a one-shot job: the service builds an ImageReader, saves the first frame,
        // then releases the projection.
        startJob(1340);
        waitFor(() -> service.imageReader != null);
        showFrame(service.imageReader);
        waitFor(() -> FloatingService.mediaProjection == null);
        File shot = new File(service.recordingPath);
        assertEquals(new File(MediaUtils.getScreenShotsDir()), shot.getParentFile());
        assertTrue(shot.getName().matches("\\d{8}-\\d{6}\\.jpg"));
        // The decoded picture has the display's full pixel width, so the frame is saved at display
        // size.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, BitmapFactory.decodeStream(new FileInputStream(shot)).getWidth());
        assertMediaStoreRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        // The bubble returns once the one-shot job is over.
        assertEquals(View.VISIBLE, service.bubbleView.getVisibility());
        Notification captured = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.image_capture), shadowOf(captured).getContentText());
        // Tapping the notification opens the gallery in image mode, with the shot's path under the
        // key VideopPlay.
        captured.contentIntent.send();
        Intent gallery = nextActivity(GalleryActivity.class);
        assertTrue(gallery.getBooleanExtra("Imagegallery", false));
        assertEquals(shot.getPath(), gallery.getStringExtra("VideopPlay"));

        // Without this wait both shots could get the same name in the same folder, and the count
        // of two below would never be reached.
        Thread.sleep(1000); // the next name's second
        startJob(1341);
        // cameraButton appears on the record bar once the video job runs.
        waitFor(() -> service.cameraButton != null);
        // The camera button builds a new ImageReader, so the wait compares against the current
        // one.
        ImageReader first = service.imageReader;
        service.cameraButton.performClick();
        waitFor(() -> service.imageReader != first);
        showFrame(service.imageReader);
        // The second JPEG lands beside the first; the folder then holds exactly these two files.
        waitFor(() -> shot.getParentFile().list().length == 2);
        // A screenshot taken during a recording leaves the projection in place, and the
        // notification goes back to the recording text.
        assertNotNull(FloatingService.mediaProjection); // the recording goes on
        assertEquals(app.getString(R.string.record_start), shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
    }

    @Test
    public void audioOnlyRecordingOpensTheGalleryWithItsFile() throws Exception {
        startJob(1343);
        // Waits until the service has created the recorder and started it.
        waitFor(() -> service.mediaRecorder != null && shadowOf(service.mediaRecorder).getState() == ShadowMediaRecorder.STATE_RECORDING);
        ShadowMediaRecorder recorder = shadowOf(service.mediaRecorder);
        // The path the service gave the recorder: the audio folder, the same name pattern as the
        // other jobs but ending in .aac, with the microphone as source.
        File audio = new File(recorder.getOutputPath());
        assertEquals(new File(MediaUtils.getAudioRecorderDir()), audio.getParentFile());
        assertTrue(audio.getName().matches("\\d{8}-\\d{6}\\.aac"));
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // As with video, the MediaStore row exists while recording.
        assertMediaStoreRow(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio);

        // the host's MediaRecorder writes no file: its length is what the platform would read from it
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(audio)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // In the audio-only notification the first action stops.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send(); // Stop
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent gallery = nextActivity(GalleryActivity.class);
        // The gallery gets the job type and a MediaFileInfo with the path and the duration read
        // through MediaMetadataRetriever, here the 3000 registered above.
        assertEquals(1343, gallery.getIntExtra("main_floating_action_type", -1));
        MediaFileInfo file = (MediaFileInfo) gallery.getSerializableExtra("key_file_audio_model");
        assertEquals(audio.getPath(), file.getPath());
        assertEquals(3000, file.getDuration());
    }

    @Test
    public void anAudioRecordingWithNoLengthStillOpensTheGallery() throws Exception {
        startJob(1343);
        waitFor(() -> service.mediaRecorder != null && shadowOf(service.mediaRecorder).getState() == ShadowMediaRecorder.STATE_RECORDING);
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send(); // Stop
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // No metadata is registered for this file, so no length can be read; the gallery still
        // opens, with a duration of 0.
        assertEquals(0, ((MediaFileInfo) nextActivity(GalleryActivity.class).getSerializableExtra("key_file_audio_model")).getDuration());
    }

    @Test
    public void screenOffStopsTheRecordingUnlessTheSettingIsOff() throws Exception {
        // With notifications_screen_off false, turning the screen off leaves a recording running.
        PrefsManager.getInstance().putBoolean("notifications_screen_off", false);
        startJob(1341);
        waitFor(() -> service.screenRecorder != null && service.screenRecorder.started);
        // The broadcast reaches receivers registered for ACTION_SCREEN_OFF; 500 ms of looper time
        // lets one react if it would.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(500);
        assertNotNull(service.screenRecorder);
        service.timerText.performClick(); // stopped from the bar's open menu
        service.stopButton.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Drops the gallery start and anything queued before it, so the second half's wait sees
        // only new starts.
        shadowOf(app).clearNextStartedActivities();

        PrefsManager.getInstance().putBoolean("notifications_screen_off", true);
        startJob(1341);
        waitFor(() -> service.screenRecorder != null && service.screenRecorder.started);
        service.timerText.performClick(); // the next bar's first tap opens its menu
        // The bar's menu is left open, so the screen-off stop is shown to work while it is
        // showing.
        assertEquals(View.VISIBLE, service.stopButton.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the setting on, turning the screen off ends the job as the stop button would: the
        // gallery opens and the recorder is cleared.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextActivity(GalleryActivity.class);
        assertNull(service.screenRecorder);
    }

    /** The resolution the settings screen stores (ScreenRecorderDialogs, key 1071) is the video's size. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void resolutionAndWatermarkFromTheSettingsReachTheRecording() throws Exception {
        // Any AppCompatActivity can host the settings dialog; no listener is passed.
        AppCompatActivity settings = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenRecorderDialogs.showSettingDialog(settings, 1071, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // 854x480
        UserSession.getInstance().setWatermarkEnabled(true); // as the settings' switch stores it
        startJob(1341);
        // screenWriter exists once the recording's video writer is set up; it holds the size and
        // the watermark bitmap.
        waitFor(() -> service.screenWriter != null);
        // The display is 411 x 891 dp at xxhdpi, 1233 x 2673 px, so it is portrait and the stored
        // 854 x 480 becomes 480 wide and 854 high.
        assertEquals(480, service.screenWriter.width); // portrait: the short side across
        assertEquals(854, service.screenWriter.height);
        assertEquals(96, service.screenWriter.watermark.getWidth()); // the app's watermark image
    }
}
