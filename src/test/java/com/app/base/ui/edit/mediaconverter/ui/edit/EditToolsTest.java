package com.app.base.ui.edit.mediaconverter.ui.edit;

import static com.app.base.service.ConvertTaskTest.click;
import static com.app.base.service.ConvertTaskTest.clickDialogButton;
import static com.app.base.service.ConvertTaskTest.makeMedia;
import static com.app.base.service.ConvertTaskTest.record;
import static com.app.base.service.ConvertTaskTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.service.FFmpegTaskService;
import com.app.base.service.ManagerTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.TrackBar;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AddTextDialog;
import unnamed.DecorationController;
import unnamed.DecorationItem2;
import unnamed.MediaUtils;
import unnamed.OutputFolders;
import unnamed.SnippetEditDialog;
import unnamed.SpeedDialog;
import unnamed.ToolAdapter;

/**
 * D2-D7: each tool of EditActivity from its button to the file that the queue's ffmpeg writes, on
 * media that ffmpeg makes here.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MediaUtils.lastClickTime = 0;
        // a device up for a while: the editor's tap guard lets the first tool open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Media that ffmpeg makes, as the file of a MediaStore row (the chooser's lists hold such). */
    File stored(String name, String size, String seconds, String... options) throws Exception {
        File made = makeMedia(name, size, seconds, options);
        boolean audio = Arrays.asList(options).contains("-vn");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, audio ? "Music/" : "Movies/");
        Uri uri = app.getContentResolver().insert(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            Files.copy(made.toPath(), file.toPath());
            return file;
        }
    }

    /** The editor last opened, to leave and show again. */
    ActivityController<EditActivity> screen;

    /** The editor on a file as a list row starts it (with its length), once ffmpeg has read the file's size. */
    EditActivity open(File file, long duration, int mediaType, int task) throws Exception {
        MediaModels media = new MediaModels(file.getAbsolutePath(), file.getName());
        media.mediaType = mediaType;
        media.duration = duration;
        screen = Robolectric.buildActivity(EditActivity.class, EditActivity.createIntent(app, media, task)).setup();
        EditActivity activity = screen.get();
        drawUntil(activity, () -> activity.editEffects.getSize() != null);
        return activity;
    }

    /** Draws the screen until the condition holds (views that need their size wait for a frame). */
    static void drawUntil(EditActivity activity, BooleanSupplier condition) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            decor.draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    /** Taps the tool with this id in the editor's tool list. */
    static void tool(EditActivity activity, int id) {
        ToolAdapter adapter = (ToolAdapter) activity.rvListControl.getAdapter();
        int position = 0;
        while (adapter.items.get(position).id != id) position++;
        activity.rvListControl.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.rvListControl.findViewHolderForAdapterPosition(position).itemView);
    }

    static <T extends Fragment> T shown(EditActivity activity, Class<T> kind) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (kind.isInstance(fragment)) found[0] = fragment;
            return found[0] != null;
        });
        return kind.cast(found[0]);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Done, the convert dialog's button, then the queue and ffmpeg: the finished record. */
    MediaModels export(EditActivity activity) throws Exception {
        click(activity.ivDone);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        Intent queued = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(ManagerTaskService.class, queued).create().get().onStartCommand(queued, 0, 1);
        Robolectric.buildService(FFmpegTaskService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        long id = queued.getLongExtra("EXTRA_MEDIA_ID", 0);
        waitFor(() -> record(id) == null || record(id).taskState == 3);
        MediaModels done = record(id);
        assertNotNull("the run failed", done);
        assertTrue(done.data.startsWith(OutputFolders.videoDir()) || done.data.startsWith(OutputFolders.audioDir()));
        return done;
    }

    /** ffprobe's lines for the file's streams: "video,W,H,seconds" and "audio,seconds". */
    static List<String> streams(String path) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height,duration", "-of", "csv=p=0", path).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return Arrays.asList(out.split("\n"));
    }

    static double seconds(String streamLine) {
        return Double.parseDouble(streamLine.substring(streamLine.lastIndexOf(',') + 1));
    }

    @Test
    public void trimVideoFromItsButtonAndAudioFromTheChooser() throws Exception {
        EditActivity video = open(stored("clip.mp4", "320x240", "4"), 4000, 0, -1);
        tool(video, 1);
        drawUntil(video, () -> video.trimView.getTrimpArrange()[1] > 0);
        assertEquals(View.VISIBLE, video.ivDone.getVisibility());
        int start = video.trimView.rangeSeekBar.getLeftCursorX();
        // a tap on the left cursor's outer edge leaves it at the start of the track
        touch(video.trimView.rangeSeekBar, MotionEvent.ACTION_DOWN, 0, 5);
        touch(video.trimView.rangeSeekBar, MotionEvent.ACTION_UP, 0, 5);
        assertEquals(start, video.trimView.rangeSeekBar.getLeftCursorX());
        video.trimView.rangeSeekBar.setLeftCursorValue(1000, true);
        video.trimView.rangeSeekBar.setRightCursorValue(3000, true);
        MediaModels out = export(video);
        assertEquals(2000, out.duration);
        assertEquals(2.0, seconds(streams(out.data).get(0)), 0.15);

        // the chooser's trim code (2) opens an audio file's trim tool (7) at once
        EditActivity audio = open(stored("song.m4a", "320x240", "3", "-vn"), 3000, 1, 2);
        drawUntil(audio, () -> audio.trimView != null && audio.trimView.getTrimpArrange()[1] > 0);
        assertEquals(7, audio.editEffects.getType());
        audio.trimView.rangeSeekBar.setLeftCursorValue(500, true);
        out = export(audio);
        assertTrue(out.data.startsWith(OutputFolders.audioDir()) && out.data.endsWith(".m4a"));
        assertEquals(2.5, seconds(streams(out.data).get(0)), 0.15);
    }

    @Test
    public void cropScalesTheFrameFromThePreviewToTheSource() throws Exception {
        EditActivity activity = open(stored("big.mp4", "640x480", "2"), 2000, 0, -1);
        tool(activity, 2);
        // the preview box is half the source's size
        assertEquals(320, activity.videoWidth);
        click(activity.cropView.ratio11Button);
        MediaModels out = export(activity);
        assertTrue(Arrays.asList(out.getCommands()).contains("crop=480:480:80:0"));
        assertTrue(streams(out.data).get(0).startsWith("video,480,480,"));
    }

    @Test
    public void rotateTurnsThePreviewAndTheFileClockwise() throws Exception {
        EditActivity activity = open(stored("wide.mp4", "320x240", "2"), 2000, 0, -1);
        tool(activity, 3);
        assertEquals(90, activity.mVideoView.getRenderView().getView().getRotation(), 0);
        assertEquals(View.VISIBLE, activity.ivDone.getVisibility());
        MediaModels out = export(activity);
        assertTrue(Arrays.asList(out.getCommands()).contains("transpose=1"));
        assertTrue(streams(out.data).get(0).startsWith("video,240,320,"));
    }

    /** The TrackBar showing the tool's first track. */
    static TrackBar firstTrack(ViewGroup parent, Object track) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TrackBar && ((TrackBar) child).getTrack() == track) return (TrackBar) child;
            if (child instanceof ViewGroup && firstTrack((ViewGroup) child, track) != null) return firstTrack((ViewGroup) child, track);
        }
        return null;
    }

    @Test
    public void musicPickedFromTheAudioListLoopsOverTheStretchedPiece() throws Exception {
        File song = stored("tune.m4a", "320x240", "1", "-vn");
        EditActivity activity = open(stored("silent.mp4", "320x240", "3", "-an"), 3000, 0, -1);
        tool(activity, 4);
        drawUntil(activity, () -> activity.bgmTool.multiTrackBar.getTimeRatio() > 0);
        click(activity.bgmTool.addButton);
        MediaFragment songs = shown(activity, MediaFragment.class);
        waitFor(() -> songs.adapter != null && songs.adapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int row = 0;
        while (!songs.adapter.filteredItems.get(row).data.equals(song.getPath())) row++;
        MediaAdapter.MediaHolder songRow = (MediaAdapter.MediaHolder) songs.mRecyclerView.findViewHolderForAdapterPosition(row);
        // the song played in the list plays on when the screen is left and shown again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(songRow.ivPlay);
        screen.pause().resume();
        assertTrue(songs.adapter.isPlaying());
        click(songRow.ivAdd);

        SnippetEditDialog dialog = shown(activity, SnippetEditDialog.class);
        assertFalse(songs.isAdded());
        assertEquals(1000, dialog.endTime);
        // a first snippet shorter than the video loops unless turned off
        assertTrue(dialog.loopSwitch.isChecked());
        dialog.musicSeekBar.setProgress(100);
        click(dialog.getView().findViewById(R.id.pos_btn));

        // the piece's right edge dragged to the end of the video
        double ratio = activity.bgmTool.multiTrackBar.getTimeRatio();
        TrackBar track = firstTrack(activity.bgmTool, activity.bgmTool.multiTrackBar.getTracks().get(0));
        touch(track, MotionEvent.ACTION_DOWN, (float) (900 * ratio), 5);
        touch(track, MotionEvent.ACTION_MOVE, (float) (2000 * ratio), 5);
        touch(track, MotionEvent.ACTION_MOVE, (float) (3500 * ratio), 5);
        touch(track, MotionEvent.ACTION_UP, (float) (3500 * ratio), 5);
        assertEquals(3000, activity.bgmTool.musicSnippets.get(0).timelineEnd);

        MediaModels out = export(activity);
        String filter = out.getCommands()[Arrays.asList(out.getCommands()).indexOf("-filter_complex") + 1];
        assertTrue(filter, filter.contains("volume=2.00") && filter.contains("amix=inputs=3"));
        List<String> written = streams(out.data);
        assertTrue(written.get(0).startsWith("video,320,240,"));
        // the 1 s tune fills the 3 s video
        assertEquals(3.0, seconds(written.get(1)), 0.2);
    }

    /** Types the text in the text tool's dialog, picks the font and the colour swatch (none below 0), taps done; the colour. */
    static int addText(EditActivity activity, String text, String font, int swatch) throws Exception {
        click(activity.subTool.addButton);
        AddTextDialog dialog = shown(activity, AddTextDialog.class);
        dialog.inputEditText.setText(text);
        RecyclerView fonts = dialog.getView().findViewById(R.id.add_text_font_picker_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < fonts.getChildCount(); i++) {
            if (((android.widget.TextView) fonts.getChildAt(i).findViewById(R.id.tv_font_name)).getText().toString().equals(font))
                click(fonts.getChildAt(i));
        }
        if (swatch >= 0)
            click(((RecyclerView) dialog.getView().findViewById(R.id.add_text_color_picker_recycler_view)).getChildAt(swatch));
        int color = dialog.colorCode;
        click(dialog.doneTextView);
        shadowOf(Looper.getMainLooper()).idle();
        return color;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textTappedStaysAndClosedGoes() throws Exception {
        File fonts = new File(app.getFilesDir(), "fonts"); // the app's start put its fonts there
        EditActivity activity = open(stored("talk.mp4", "320x240", "2"), 2000, 0, -1);
        tool(activity, 5);
        drawUntil(activity, () -> activity.subTool.multiTrackBar.getTimeRatio() > 0);
        DecorationController decorations = activity.subTool.decorationManager;
        View overlay = decorations.getView();

        addText(activity, "Gone soon", "DejaVuSans.ttf", -1);
        assertEquals(1, activity.subTool.textEffects.size());
        assertEquals(Color.WHITE, decorations.selectedItem.paint.getColor()); // no swatch picked: white
        RectF bounds = decorations.selectedItem.getBounds();
        touch(overlay, MotionEvent.ACTION_DOWN, bounds.left, bounds.top);
        touch(overlay, MotionEvent.ACTION_UP, bounds.left, bounds.top);
        assertTrue(activity.subTool.textEffects.isEmpty());
        assertTrue(activity.subTool.multiTrackBar.getAllPieces().isEmpty());

        activity.subTool.multiTrackBar.scrollToTime(1500, false);
        int red = addText(activity, "Hello world", "DejaVuSans.ttf", 4);
        DecorationItem2 item = decorations.selectedItem;
        touch(overlay, MotionEvent.ACTION_DOWN, item.getBounds().centerX(), item.getBounds().centerY());
        touch(overlay, MotionEvent.ACTION_UP, item.getBounds().centerX(), item.getBounds().centerY());
        assertEquals(1, activity.subTool.textEffects.size());
        assertEquals(1, decorations.manager.items.size());

        // off its piece, + adds a new text, which takes its own colour; the one selected before keeps its own
        activity.subTool.multiTrackBar.scrollToTime(0, false);
        int green = addText(activity, "It's 100%: next", "DejaVuSans.ttf", 2);
        assertEquals(green, decorations.selectedItem.paint.getColor());
        assertEquals(red, item.paint.getColor());

        MediaModels out = export(activity);
        String filter = out.getCommands()[Arrays.asList(out.getCommands()).indexOf("-vf") + 1];
        assertTrue(filter, filter.startsWith("[in]drawtext=fontfile='" + new File(fonts, "DejaVuSans.ttf").getPath()
                + "':text='Hello world':enable='between(t,1,2)'"));
        assertTrue(streams(out.data).get(0).startsWith("video,320,240,"));
    }

    /** Puts the playhead at the time, taps + and sets the speed dialog's bar. */
    static void addSpeed(EditActivity activity, long at, int progress) throws Exception {
        activity.speedTool.multiTrackBar.scrollToTime(at, false);
        click(activity.speedTool.addButton);
        SpeedDialog dialog = shown(activity, SpeedDialog.class);
        dialog.speedSeekBar.setProgress(progress);
        click(dialog.posButton);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void speedSegmentsAddedOutOfOrderMakeTheirLength() throws Exception {
        EditActivity activity = open(stored("race.mp4", "320x240", "4"), 4000, 0, -1);
        tool(activity, 6);
        drawUntil(activity, () -> activity.speedTool.multiTrackBar.getTimeRatio() > 0);
        // 2x from 2 s to the end, then 0.5x from 0.5 s to where the first begins
        addSpeed(activity, 2000, 100);
        addSpeed(activity, 500, 0);
        assertEquals(2, activity.speedTool.multiTrackBar.getAllPieces().size());
        MediaModels out = export(activity);
        // 0.5 s + 1.5 s × 2 + 2 s ÷ 2
        assertEquals(4500, out.duration, 20);
        assertEquals(4.5, seconds(streams(out.data).get(0)), 0.25);
    }
}
