/*
 * Robolectric tests of the video, audio and image preview screens, the screenshot gallery
 * ShowImagesActivity and the single-image zoom view. Each test writes real files into the app's
 * media folders and opens a screen with the extras the app itself sends. It then drives the screen
 * with clicks, dialog buttons and hand-built MotionEvents, and checks the intents started, the
 * files on disk, toasts and player state. preview returns the fragment inside
 * ShowPreviewScreenActivity's container, and rename and confirm operate on the most recent
 * AlertDialog. idle advances the main looper a full second each time, and a @Before clears
 * FileProvider's static cache because each test gets fresh storage paths.
 */
package com.app.base.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.fragments.AudioPreviewFragment;
import com.app.base.ui.fragments.ImagePreviewFragment;
import com.app.base.ui.fragments.VideoPreviewFragment;
import com.app.base.ui.video.PlayerActivity;
import com.app.base.ui.widget.TouchImageView;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.MediaFileInfo;
import unnamed.MediaUtils;
import unnamed.UploadDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class PreviewsAndImageViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastTestsStorage() throws Exception {
        // FileProvider keeps the storage root that it saw first, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection with a null receiver;
        // if the library renamed it, getDeclaredField would throw and every test in the class
        // would fail.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static File write(String dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A name ending in .png gets a real 40x30 PNG that decoders can read; any other name
            // gets 256 zero bytes, enough for the file to exist and have a size but not to decode
            // as media.
            if (name.endsWith(".png"))
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else
                out.write(new byte[256]);
        }
        return file;
    }

    private static void idle() {
        // past the click debouncing, as between a user's taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static AlertDialog dialog() {
        // Robolectric's most recently shown dialog; a platform dialog here would throw
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static EditText input(View view) {
        // Depth-first search that returns the first EditText under the view, or null if there is
        // none; it finds the rename dialog's field without knowing its id.
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void rename(View name, String newName) {
        // The click on the file name opens the rename dialog; the new name is typed without its
        // extension and confirmed.
        click(name);
        input(dialog().getWindow().getDecorView()).setText(newName);
        confirm();
    }

    /** An app that takes shares of the type that the preview looks for (image/* or video/*). */
    private void addShareApp(String type) {
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.whatsapp";
        messenger.activityInfo.name = "com.whatsapp.ShareActivity";
        messenger.nonLocalizedLabel = "WhatsApp";
        // Only ACTION_SEND with exactly this type resolves to the entry, so the preview's share
        // query lists it as one card; the package and class names exist only so the tests can
        // match the started intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), messenger);
    }

    private <T> T preview(Intent extras, Class<T> type) {
        // setClass retargets the caller's extras intent at ShowPreviewScreenActivity.
        Activity activity = Robolectric.buildActivity(ShowPreviewScreenActivity.class,
                extras.setClass(app, ShowPreviewScreenActivity.class)).setup().get();
        idle();
        // A fragment of another class makes cast throw ClassCastException instead of failing an
        // assertion.
        return type.cast(((ShowPreviewScreenActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.id_preview_screen_container));
    }

    @Test
    public void videoPreviewPlaysTrimsRenamesAndDeletes() throws Exception {
        File video = write(MediaUtils.getRecorderDir(), "clip.mp4");
        addShareApp("video/*");
        VideoPreviewFragment preview = preview(new Intent().putExtra("VideoPath", video.getPath()).putExtra("isVideo", true), VideoPreviewFragment.class);
        Activity host = preview.getActivity();
        assertEquals("clip.mp4", preview.fileName.getText().toString());

        // A click on the thumbnail plays the file in PlayerActivity, with the path passed as
        // EXTRA_MEDIA_PATH.
        click(preview.contentImage);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("EXTRA_MEDIA_PATH"));

        click(host.findViewById(R.id.id_preview_screen_video_gridlayout_option_trim));
        Intent trim = shadowOf(host).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), trim.getComponent().getClassName());
        // Trim opens EditActivity with edit task type 2.
        assertEquals(2, trim.getIntExtra("EXTRA_EDIT_TASK_TYPE", -1));

        click(host.findViewById(R.id.id_preview_screen_video_gridlayout_option_more));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals("video/*", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        click(preview.gridLayout.getChildAt(3)); // the share app's card
        // The card launches the registered app directly and attaches the file as a stream.
        share = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp.ShareActivity", share.getComponent().getClassName());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));

        click(host.findViewById(R.id.id_preview_screen_video_gridlayout_option_upload_to_youtube));
        // Upload shows UploadDialogFragment in the fragment's child manager under the tag
        // uploadDialog.
        assertTrue(preview.getChildFragmentManager().findFragmentByTag("uploadDialog") instanceof UploadDialogFragment);

        rename(preview.fileName, "holiday");
        // The rename keeps the .mp4 extension, updates the label, sets RESULT_OK on the host and
        // asks the media scanner to index the new path.
        File renamed = new File(video.getParent(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertEquals("holiday.mp4", preview.fileName.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.getPath()));

        click(host.findViewById(R.id.id_preview_screen_video_gridlayout_option_delete));
        // Delete removes nothing until the dialog's positive button is pressed; only then does the
        // file go and the screen close.
        confirm();
        assertFalse(renamed.exists());
        assertTrue(host.isFinishing());
    }

    @Test
    public void audioPreviewPlaysPausesSeeksAndDeletes() throws Exception {
        File audio = write(MediaUtils.getAudioRecorderDir(), "voice.aac");
        // The file is only zero bytes, so ShadowMediaPlayer is told it lasts 4000 ms with no
        // preparation delay; the player's position then follows the looper's clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaFileInfo info = new MediaFileInfo();
        info.setName(audio.getName());
        info.setPath(audio.getPath());
        info.setSize(audio.length());
        info.setDuration(4000);
        // The audio preview is driven by a MediaFileInfo model rather than by a path extra.
        AudioPreviewFragment preview = preview(new Intent().putExtra("key_file_audio_model", info), AudioPreviewFragment.class);
        // 4000 ms is shown as 00:04.
        assertEquals("00:04", preview.maxTime.getText().toString());
        // in a wide, short slot the button stays a square of the shorter side
        preview.playPauseView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // With at most 300 wide and 100 high, a measured height of 100 shows the button takes the
        // smaller bound as its side.
        assertEquals(100, preview.playPauseView.getMeasuredHeight());

        click(preview.playPauseView);
        assertTrue(preview.player.isPlaying());
        idle();
        // With more looper time gone by, the elapsed label has moved on to 00:01.
        assertEquals("00:01", preview.currentTime.getText().toString());
        click(preview.playPauseView);
        assertFalse(preview.player.isPlaying());

        // a touch on the ring's right side is a quarter of the way round
        View bar = preview.circularSeekBar;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at the right edge and mid-height, and it alone seeks: a
        // quarter of 4000 ms is 1000.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        idle();
        assertEquals(1000, preview.player.getCurrentPosition());

        Activity host = preview.getActivity();
        click(host.findViewById(R.id.id_preview_screen_audio_gridlayout_option_delete));
        confirm();
        assertFalse(audio.exists());
        assertTrue(host.isFinishing());
    }

    @Test
    public void imagePreviewSharesToAnAppEditsAndRefusesAnEmptyOrTakenName() throws Exception {
        File shot = write(MediaUtils.getScreenShotsDir(), "shot.png");
        // A second file whose name the rename to "taken" collides with.
        write(MediaUtils.getScreenShotsDir(), "taken.png");
        addShareApp("image/*");
        ImagePreviewFragment preview = preview(new Intent().putExtra("VideoPath", shot.getPath()).putExtra("isVideo", false), ImagePreviewFragment.class);
        Activity host = preview.getActivity();

        // With one share app registered, the second card launches it and the third card is hidden.
        click(host.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_2));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp.ShareActivity", share.getComponent().getClassName());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(View.GONE, host.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_3).getVisibility());

        // An empty name is refused with the valid_name toast, and a name already used in the
        // folder with file_already_exists; in both cases the file and its label stay as they were.
        rename(preview.fileName, "");
        assertEquals(app.getString(R.string.valid_name), ShadowToast.getTextOfLatestToast());
        rename(preview.fileName, "taken");
        assertEquals(app.getString(R.string.file_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(shot.exists());
        assertEquals("shot.png", preview.fileName.getText().toString());

        click(host.findViewById(R.id.id_preview_screen_image_gridlayout_option_edit_img));
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens ImageEditActivity with the path in the "image" extra.
        assertEquals(shot.getPath(), edit.getStringExtra("image"));
    }

    private static ShowImagesActivity.ImageListAdapter loaded(ShowImagesActivity activity) throws InterruptedException {
        // the folder is read on an io thread, then handed to the main one
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        return activity.adapter;
    }

    @Test
    public void imageViewerSwipesEachScreenshotOnceEditsAndDeletes() throws Exception {
        String dir = MediaUtils.getScreenShotsDir();
        File[] shots = {write(dir, "s1.png"), write(dir, "s2.png"), write(dir, "s3.png")};
        for (int i = 0; i < shots.length; i++)
            shots[i].setLastModified(1_000_000L * (i + 1));
        // as a screenshot row of the media list opens it
        Intent intent = new Intent(app, ShowImagesActivity.class).putExtra("ImgPath", shots[1].getPath());
        ShowImagesActivity activity = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
        ShowImagesActivity.ImageListAdapter adapter = loaded(activity);
        assertEquals(3, adapter.getItemCount());
        assertEquals(shots[2].getPath(), adapter.getItem(0).data);
        assertEquals(1, activity.pager.getCurrentPosition());

        // The menu's edit item opens the editor on the image on screen, s2.
        shadowOf(activity).clickMenuItem(R.id.action_img_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shots[1].getPath(), edit.getStringExtra("image"));

        shadowOf(activity).clickMenuItem(R.id.abc_delete);
        confirm();
        assertFalse(shots[1].exists());
        // Delete removes both the file and its adapter item, leaving 2.
        assertEquals(2, adapter.getItemCount());
    }

    /** As messengers and mail apps send an image: a content Uri of their FileProvider, with no data column. */
    @Test
    public void imageViewerAndEditorOpenAnImageThatAnotherAppSends() throws Exception {
        File sent = write(app.getFilesDir().getPath(), "sent.png");
        // The app's own provider authority yields a content Uri that has no file path column, as
        // images from other apps arrive.
        Uri uri = FileProvider.getUriForFile(app, "com.minisoft.screenrecorder.provider", sent);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClass(app, ShowImagesActivity.class);
        ShowImagesActivity activity = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
        assertEquals(1, loaded(activity).getItemCount());
        // The viewer copies the content into a file of its own, and item 0's path holds exactly
        // the sent bytes.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(activity.adapter.getItem(0).data).toPath()));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("started_from_other_apps", false));
        // The menu is rebuilt after loading so its visibility reflects the image from another app,
        // which offers no delete.
        activity.invalidateOptionsMenu();
        idle();
        assertFalse(activity.toolbar.getMenu().findItem(R.id.abc_delete).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_img_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit intent is flagged ImageFromOtherApp, and the editor opened with it decodes the
        // 40-pixel-wide copy.
        assertTrue(edit.getBooleanExtra("ImageFromOtherApp", false));
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals(40, editor.getBitmap().getWidth());
    }

    @Test
    public void oneImageZoomsOnADoubleTapAndAPinch() throws Exception {
        File shot = write(MediaUtils.getScreenShotsDir(), "one.png");
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(app, ShowImageActivity.class).putExtra("ImgPath", shot.getPath())).setup().get();
        TouchImageView image = activity.mTouchImageView;
        // the picture is decoded on a loader thread, then handed to the main one
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        // The scale that fits the image to the view is the baseline; the zoom checks are ratios to
        // it.
        float fitted = scale(image);
        long now = SystemClock.uptimeMillis();
        doubleTap(image, now);
        assertEquals(2.5f, scale(image) / fitted, 0.01f);
        // The second double tap starts 500 ms after the first, so the two are separate gestures;
        // it returns the image to the fitted scale.
        doubleTap(image, now + 500);
        assertEquals(1f, scale(image) / fitted, 0.01f);

        // two fingers moving apart: the pinch starts at 1200 pixels and goes on to 3600
        pinch(image, now + 1000, MotionEvent.ACTION_DOWN, 0, 0);
        // The second finger goes down as pointer index 1, shifted into the action's index bits.
        pinch(image, now + 1010, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1000);
        pinch(image, now + 1100, MotionEvent.ACTION_MOVE, -100, 1100);
        // The span goes from 1100 − (−100) = 1200 to 2300 − (−1300) = 3600, and 3600 / 1200 = 3
        // times the fitted scale.
        pinch(image, now + 1200, MotionEvent.ACTION_MOVE, -1300, 2300);
        assertEquals(3f, scale(image) / fitted, 0.1f);
    }

    /** The scale that the image is drawn at. */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X alone stands for the zoom as long as the image is scaled evenly on both axes.
        return values[Matrix.MSCALE_X];
    }

    private static void doubleTap(View view, long time) {
        for (int tap = 0; tap < 2; tap++) {
            // Two presses at (50, 50), 100 ms apart and each 40 ms long, all sharing the first
            // down time.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + tap * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + tap * 100 + 40, MotionEvent.ACTION_UP, 50, 50, 0));
        }
    }

    private static void pinch(View view, long time, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = 100;
        // On ACTION_DOWN the event carries only the first pointer, as one finger; every later
        // event carries both pointers, ids 0 and 1, at y 100.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
