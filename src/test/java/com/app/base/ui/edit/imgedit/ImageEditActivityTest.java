/*
 * Robolectric tests of ImageEditActivity using native graphics, so bitmaps are really drawn and
 * their pixels can be checked. Each test writes a 200x100 PNG and opens the editor with the extras
 * the image viewer sends. It presses a tool button and takes the fragment then shown in
 * fl_image_edit, acts on it with clicks or drags whose image coordinates fit maps into view
 * coordinates, and then presses done and reads getBitmap. The last two tests cover saving an image
 * that came from another app and a path that cannot be read.
 */
package com.app.base.ui.edit.imgedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.base.ui.edit.imgedit.fragments.CropFragment;
import com.app.base.ui.edit.imgedit.fragments.DrawFragment;
import com.app.base.ui.edit.imgedit.fragments.FiltersFragment;
import com.app.base.ui.edit.imgedit.fragments.TextFragment;
import com.minisoft.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.MediaUtils;

/** The image editor on a 200x100 image, red on the left half and blue on the right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    private static void idle() {
        // Advances the clock 50 ms and runs whatever is due, enough for work posted between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opened as the image viewer opens it. */
    private static ImageEditActivity open(String path, boolean fromOtherApp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class);
        // The cast selects the CharSequence overload; the value is still a String object, so the
        // editor's getStringExtra reads it.
        intent.putExtra("image", (CharSequence) path);
        intent.putExtra("ImageFromOtherApp", fromOtherApp);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String image() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++)
                image.setPixel(x, y, Color.RED);
        // Every call writes the same cache file, so a later call overwrites the earlier image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static ImageEditActivity openImage() throws Exception {
        return open(image(), false);
    }

    private static Object tool(ImageEditActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        // Returned as Object so each test casts it to the tool fragment it expects.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_image_edit);
    }

    private static void done(ImageEditActivity activity) {
        activity.findViewById(R.id.txt_edit_done).performClick();
        idle();
    }

    /** A finger from (x1, y1) to (x2, y2) on the view. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Down, a move through the midpoint after 10 ms, and up after 20 ms, all sharing one down
        // time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The scale of an image of w x h fitted into the view, and where its corner lies. */
    private static float[] fit(View view, int w, int h) {
        // For a 400x400 view and a 200x100 image, the scale is min(2, 4) = 2, the left offset (400
        // − 400) / 2 = 0 and the top offset (400 − 200) / 2 = 100, returned as {scale, left, top}.
        float scale = Math.min(view.getWidth() / (float) w, view.getHeight() / (float) h);
        return new float[]{scale, (view.getWidth() - w * scale) / 2, (view.getHeight() - h * scale) / 2};
    }

    @Test
    public void cropFlipsRotatesAndCutsTheChosenWindow() throws Exception {
        ImageEditActivity activity = openImage();
        CropFragment crop = (CropFragment) tool(activity, R.id.txt_tool_crop);
        // After the horizontal flip, red is on the right and blue on the left, and the right
        // rotation then turns the image on its side.
        activity.findViewById(R.id.txt_flip_horizontal).performClick();
        idle();
        activity.findViewById(R.id.txt_rotate_right).performClick();
        idle();
        // now 100x200, blue on the top half: the bottom-right corner is dragged to (60, 150)
        float[] fit = fit(crop.mCropImageView, 100, 200);
        // The start point is image pixel (100, 200), the bottom-right corner, and the end point
        // (60, 150), both scaled and offset into view pixels, so the crop window becomes 60x150
        // from the top-left.
        drag(crop.mCropImageView, fit[1] + 100 * fit[0], fit[2] + 200 * fit[0], fit[1] + 60 * fit[0], fit[2] + 150 * fit[0]);
        done(activity);

        Bitmap edited = activity.getBitmap();
        assertEquals(60, edited.getWidth());
        assertEquals(150, edited.getHeight());
        assertEquals(Color.BLUE, edited.getPixel(0, 0));
        // (0, 0) lies in the blue top half, and (0, 140), below row 100, in the red one.
        assertEquals(Color.RED, edited.getPixel(0, 140));
    }

    @Test
    public void aStrokeInTheChosenColourIsDrawnIntoTheImage() throws Exception {
        ImageEditActivity activity = openImage();
        DrawFragment draw = (DrawFragment) tool(activity, R.id.txt_tool_draw);
        draw.btnColor.performClick();
        idle();
        // Opens the palette and touches the colour bar at 3/7 of its width; the colour is read
        // back from the bar and only checked not to be red.
        drag(draw.colorSeekBar, draw.colorSeekBar.getWidth() * 3 / 7f, 10, draw.colorSeekBar.getWidth() * 3 / 7f, 10);
        int green = draw.colorSeekBar.getColor();
        draw.btnPencil.performClick();
        idle();
        float[] fit = fit(draw.drawView, 200, 100);
        // A stroke along image row 50 from x 120 to 180: pixel (150, 50) lies on it and takes the
        // colour, while (150, 10) lies far from it and stays blue.
        drag(draw.drawView, fit[1] + 120 * fit[0], fit[2] + 50 * fit[0], fit[1] + 180 * fit[0], fit[2] + 50 * fit[0]);
        done(activity);

        assertNotEquals(Color.RED, green);
        assertEquals(green, activity.getBitmap().getPixel(150, 50));
        assertEquals(Color.BLUE, activity.getBitmap().getPixel(150, 10));
    }

    @Test
    public void aFilterWorksInTheBackgroundAndGreysTheImage() throws Exception {
        ImageEditActivity activity = openImage();
        FiltersFragment filters = (FiltersFragment) tool(activity, R.id.txt_tool_filters);
        filters.mFilterList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The wheel is visible straight after the click, before the looper runs, because the
        // filter runs off the main thread.
        assertEquals(View.VISIBLE, filters.progressWheel.getVisibility());
        // Waits up to 200 rounds, each a 10 ms sleep and 50 ms of looper time.
        for (int i = 0; i < 200 && filters.progressWheel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, filters.progressWheel.getVisibility());
        done(activity);

        int pixel = activity.getBitmap().getPixel(10, 10);
        // Equal red, green and blue at (10, 10), in the red half, mean grey, and the inequality
        // shows the pixel did change.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertNotEquals(Color.RED, pixel);
    }

    @Test
    public void typedTextIsWrittenOnTheImage() throws Exception {
        ImageEditActivity activity = openImage();
        TextFragment text = (TextFragment) tool(activity, R.id.txt_tool_text);
        text.editText.setText("Hello");
        idle();
        done(activity);

        Bitmap edited = activity.getBitmap();
        // Counts the pixels that differ from the red and blue source; more than 20 shows that
        // glyphs were drawn.
        int changed = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                if (edited.getPixel(x, y) != (x < 100 ? Color.RED : Color.BLUE))
                    changed++;
        assertTrue(changed > 20);
    }

    @Test
    public void saveWritesANewJpegInTheScreenshotsFolderAndReturnsIt() throws Exception {
        // Opened as from another app, which the result's content Uri below depends on.
        ImageEditActivity activity = open(image(), true);
        done(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File saved = new File(result.getStringExtra("image"));
        // The edit is saved as a new file in the screenshots folder, and its path comes back in
        // the "image" extra.
        assertEquals(new File(MediaUtils.getScreenShotsDir()), saved.getParentFile());
        Bitmap image;
        try (FileInputStream in = new FileInputStream(saved)) {
            image = BitmapFactory.decodeStream(in);
        }
        // No tool was used, so the saved image keeps the source's 200x100 size.
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // from another app: a content Uri it may read
        assertNotNull(result.getData());
        assertEquals("content", result.getData().getScheme());
    }

    @Test
    public void anImageThatCannotBeReadClosesTheEditor() {
        // The path does not exist, so the editor finishes during setup and shows the error toast.
        ImageEditActivity activity = open("/nowhere/none.png", false);
        assertTrue(activity.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.id_error_view_image_message),
                ShadowToast.getTextOfLatestToast());
    }
}
