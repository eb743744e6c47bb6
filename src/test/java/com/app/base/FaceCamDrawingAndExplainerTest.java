/*
 * Each test drives one FloatingService through recording jobs: startJob opens RecordingActivity
 * with a job type, answers its consent request and waits for the service's recorder to start,
 * after which the face-cam, drawing or explainer overlays appear. The tests then act as a user
 * would, dispatching touches and clicks, and check the overlay's window parameters, the shadowed
 * cameras and the pixels the drawing views paint. Cameras come from ShadowCamera infos, and
 * PlatformCamera makes opening an absent camera fail, which is how the no-camera path is reached.
 */
package com.app.base;

import static com.app.base.RecorderHost.waitFor;
import static com.app.base.RecorderHost.idle;
import static com.app.base.RecorderHost.consent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.app.base.ui.activities.ExplainerVideoActivity;
import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.PrefsManager;
import unnamed.UserSession;

/** Face-cam (B7), drawing while recording (B8) and the explainer whiteboard (B9). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceCamDrawingAndExplainerTest.PlatformCamera.class)
public class FaceCamDrawingAndExplainerTest {
    private Application app;
    /**
     * The service that every job in a test runs in; the tests read the recorder, overlays and
     * camera from its public fields.
     */
    private FloatingService service;

    /** As on a device, a camera that is not there cannot be opened. */
    @Implements(Camera.class)
    public static class PlatformCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int id) {
            // getNumberOfCameras counts the infos added through addCameraInfo, so after
            // clearCameraInfo every open fails with this exception.
            if (id < 0 || id >= Camera.getNumberOfCameras())
                throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(id);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // mediaProjection is static and outlives any one service, so it is cleared before each
        // test.
        FloatingService.mediaProjection = null;
        // Overlay windows need the draw-over-apps permission, which this grants in the shadowed
        // settings.
        ShadowSettings.setCanDrawOverlays(true);
        // This preference and the audio option get fixed values, so every test starts from the
        // same stored options.
        PrefsManager.getInstance().putInt("example_list_count_down", 0);
        UserSession.getInstance().setRecordAudio(false);
        // startCommand(0, 1) passes no flags and start id 1 after onCreate, as happens when the
        // service is started.
        service = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1).get();
    }

    private void startJob(int type) throws InterruptedException {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class,
                new Intent(app, RecordingActivity.class).putExtra("main_floating_action_type", type)).setup().get();
        // RecordingActivity asks for consent with startActivityForResult; the test takes that
        // request, clears the started-activity list so later peeks see only new launches, and
        // answers with RESULT_OK and RecorderHost's consent data.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(app).clearNextStartedActivities();
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consent());
        // Returns only once the recorder exists and reports started, so the overlays that the job
        // adds can be awaited next.
        waitFor(() -> service.screenRecorder != null && service.screenRecorder.started);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0; the coordinates are in the receiving view's own space,
        // since dispatchTouchEvent hands the event straight to that view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A button click, then the frame after it (the bound buttons take one click a frame). */
    private static void click(View view) {
        view.performClick();
        idle(20);
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // One straight segment: down at the start, a single move to the end, and up there.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** What the view shows, drawn into a bitmap of its size. */
    private static Bitmap drawn(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    private static Camera.CameraInfo facing(int facing) {
        // Only facing is set; the test registers the info under an id with
        // ShadowCamera.addCameraInfo.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    /** The platform's signal that the face-cam's TextureView has its surface. */
    private void surfaceArrives() {
        // The texture is set on the view first, then the listener is called by hand with a 300 by
        // 300 size, and the service responds by opening a camera into previewCamera.
        SurfaceTexture texture = new SurfaceTexture(0);
        service.cameraTexture.setSurfaceTexture(texture);
        service.cameraTexture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 300, 300);
    }

    @Test
    public void faceCamShowsTheFrontCameraMovesResizesSwitchesAndCloses() throws Exception {
        // Id 0 faces back and id 1 faces front, so the face-cam opening id 1 shows that it picks
        // the front camera.
        ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        startJob(1342);
        waitFor(() -> service.cameraView != null && service.cameraView.isAttachedToWindow());
        surfaceArrives();
        Camera front = service.previewCamera;
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.cameraView.getLayoutParams();
        // A drag from (100, 100) to (150, 180) moves the window by (50, 80), which here puts it at
        // x 50, y 80.
        touch(service.cameraView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service.cameraView, MotionEvent.ACTION_MOVE, 150, 180);
        touch(service.cameraView, MotionEvent.ACTION_UP, 150, 180);
        assertEquals(50, params.x);
        assertEquals(80, params.y);
        assertEquals(View.VISIBLE, service.cameraView.switchButton.getVisibility()); // a short touch shows the controls

        // Moving the resize handle from (300, 300) to (400, 350) leaves the window 400 wide and
        // 350 high.
        touch(service.cameraView.resizeButton, MotionEvent.ACTION_DOWN, 300, 300);
        touch(service.cameraView.resizeButton, MotionEvent.ACTION_MOVE, 400, 350);
        assertEquals(400, params.width);
        assertEquals(350, params.height);

        // Switching releases the open camera, then opens the other one, here back id 0, which is
        // previewing with no wait in between.
        service.cameraView.switchButton.performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(service.previewCamera).isPreviewing());

        Camera back = service.previewCamera;
        // The test idles for a frame after the close click before checking that the camera is
        // released and the window detached.
        service.cameraView.closeButton.performClick();
        idle(20);
        assertTrue(shadowOf(back).isReleased());
        assertFalse(service.cameraView.isAttachedToWindow());
        assertNotNull(service.screenRecorder); // the recording goes on
    }

    @Test
    public void withOneCameraTheFaceCamOpensItAndWithNoneTheRecordingEnds() throws Exception {
        // With a single camera the switch button is hidden, since there is no other camera to
        // switch to.
        ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        startJob(1342);
        waitFor(() -> service.cameraView != null && service.cameraView.isAttachedToWindow());
        assertEquals(View.GONE, service.cameraView.switchButton.getVisibility());
        surfaceArrives();
        Camera only = service.previewCamera;
        assertTrue(shadowOf(only).isPreviewing());
        // Stopping ends the job by starting another activity; the test waits for that launch and
        // clears it, so the later peek sees only the next job's launch.
        service.stopButton.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        assertFalse(service.cameraView.isAttachedToWindow()); // stopping closes the face-cam
        assertTrue(shadowOf(only).isReleased());

        // With no camera infos left, PlatformCamera throws on open, so when the surface arrives
        // the face-cam window goes away and the job ends by opening GalleryActivity with
        // isUnAspected true.
        ShadowCamera.clearCameraInfo();
        startJob(1342);
        waitFor(() -> service.cameraView != null && service.cameraView.isAttachedToWindow());
        surfaceArrives();
        assertFalse(service.cameraView.isAttachedToWindow());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("isUnAspected", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingWhileRecordingTakesThePickedColourAndSizeErasesAndCloses() throws Exception {
        startJob(1341);
        waitFor(() -> service.drawButton != null);
        // Counting the window manager's views before the click makes the first view added after it
        // the drawing overlay.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.windowManager);
        int before = windowManager.getViews().size();
        service.drawButton.performClick();
        idle(100);
        View overlay = windowManager.getViews().get(before);
        DrawingView board = overlay.findViewById(R.id.id_recording_drawing_view);
        ColorSeekBar colors = overlay.findViewById(R.id.id_draw_on_rec_brush_color_seek_bar);

        stroke(board, 20, 40, 200, 40); // the first stroke has the colour that the bar shows
        assertEquals(Color.WHITE, colors.getColor());
        assertEquals(Color.WHITE, drawn(board).getPixel(100, 40));

        overlay.findViewById(R.id.id_draw_on_recording_pencil_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).getVisibility());
        touch(colors, MotionEvent.ACTION_DOWN, colors.getWidth() / 7f, 10); // red
        int red = colors.getColor();
        assertEquals(0xFF, Color.red(red));
        ((SeekBar) overlay.findViewById(R.id.id_draw_on_rec_brush_size_seek_bar)).setProgress(30);
        stroke(board, 20, 100, 200, 100);
        Bitmap drawn = drawn(board);
        assertEquals(red, drawn.getPixel(100, 100));
        assertEquals(red, drawn.getPixel(100, 112)); // 30 wide
        assertEquals(0, drawn.getPixel(100, 120));

        // Choosing the eraser hides the bars; the vertical erase stroke at x 100 from y 60 to 140
        // clears where it crosses the red line and leaves (40, 100) red.
        overlay.findViewById(R.id.id_draw_on_recording_erase_button).performClick();
        assertEquals(View.GONE, overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).getVisibility());
        stroke(board, 100, 60, 100, 140);
        drawn = drawn(board);
        assertEquals(0, drawn.getPixel(100, 100));
        assertEquals(red, drawn.getPixel(40, 100));

        // Closing detaches the overlay after a frame, while the recorder keeps running.
        overlay.findViewById(R.id.id_draw_on_recording_close_button).performClick();
        idle(20);
        assertFalse(overlay.isAttachedToWindow());
        assertNotNull(service.screenRecorder);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void explainerVideoOpensTheWhiteboardWhileRecording() throws Exception {
        startJob(1344);
        // Robolectric records activity starts without running them, so the test takes the
        // whiteboard's intent and builds ExplainerVideoActivity from it itself.
        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(ExplainerVideoActivity.class.getName(), board.getComponent().getClassName());
        waitFor(() -> service.drawButton != null);
        assertEquals(View.GONE, service.drawButton.findViewById(R.id.img_option).getVisibility());

        ExplainerVideoActivity activity = Robolectric.buildActivity(ExplainerVideoActivity.class, board).setup().get();
        View colorBar = activity.findViewById(R.id.id_explainer_color_bar);
        View sizeBar = activity.findViewById(R.id.id_explainer_size_bar);
        stroke(activity.drawingView, 20, 40, 200, 40); // the first stroke has the colour that the bar shows
        assertEquals(activity.colorSeekBar.getColor(), drawn(activity.drawingView).getPixel(100, 40));
        // Clearing wipes the first stroke before the coloured strokes are drawn.
        click(activity.findViewById(R.id.id_explainer_color_bar_clear_button));
        click(activity.brushColorButton);
        assertEquals(View.VISIBLE, colorBar.getVisibility());
        touch(activity.colorSeekBar, MotionEvent.ACTION_DOWN, activity.colorSeekBar.getWidth() * 5 / 7f, 10); // blue
        int blue = activity.colorSeekBar.getColor();
        assertEquals(0xFF, Color.blue(blue));
        click(activity.findViewById(R.id.id_color_bar_close_img_button));
        assertEquals(View.GONE, colorBar.getVisibility());

        click(activity.findViewById(R.id.id_explainer_color_bar_resizer_button));
        assertEquals(View.VISIBLE, sizeBar.getVisibility());
        activity.sizeSeekbar.setProgress(40);
        click(activity.findViewById(R.id.id_explainer_size_bar_close_img_button));
        assertEquals(View.GONE, sizeBar.getVisibility());

        stroke(activity.drawingView, 20, 100, 200, 100);
        assertEquals(blue, drawn(activity.drawingView).getPixel(100, 118)); // 40 wide
        // The eraser's vertical stroke clears the crossing point (100, 100) but not (40, 100), and
        // the later clear wipes that point too.
        click(activity.eraserButton);
        stroke(activity.drawingView, 100, 50, 100, 150);
        Bitmap drawn = drawn(activity.drawingView);
        assertEquals(0, drawn.getPixel(100, 100));
        assertEquals(blue, drawn.getPixel(40, 100));
        click(activity.findViewById(R.id.id_explainer_color_bar_clear_button));
        assertEquals(0, drawn(activity.drawingView).getPixel(40, 100));

        // The background button fills the whiteboard's background with the current brush colour,
        // blue here.
        click(activity.findViewById(R.id.id_explainer_color_bar_background_button));
        assertEquals(blue, ((ColorDrawable) activity.backgroundView.getBackground()).getColor());
    }
}
