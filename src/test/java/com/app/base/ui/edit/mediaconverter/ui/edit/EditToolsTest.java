/*
 * Runs each EditActivity tool from its button to the file ffmpeg writes, with real ffmpeg and
 * ffprobe executables on the path. makeMedia creates the source, stored registers it as a
 * MediaStore row, open starts the editor the way a chooser row would, tool taps a tool button, and
 * export confirms the edit, runs the two queue services by hand and returns the finished record.
 * Each result is checked twice: in the ffmpeg command the record holds, and in ffprobe's report on
 * the written file. The main looper is idled explicitly throughout, and drawUntil draws the window
 * so that views that depend on their size get one.
 */
package com.app.base.ui.edit.mediaconverter.ui.edit;

import static com.app.base.service.ConvertTaskTest.click;
import static com.app.base.service.ConvertTaskTest.clickDialogButton;
import static com.app.base.service.ConvertTaskTest.makeMedia;
import static com.app.base.service.ConvertTaskTest.record;
import static com.app.base.service.ConvertTaskTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.service.FFmpegTaskService;
import com.app.base.service.ManagerTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.media.tool.music.editaudio.RangeSeekBar;
import com.app.base.ui.edit.mediaconverter.media.tool.sub.toolSub.DecorationViewWrap;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.AvoidNestScrollRecyclerView;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.TrackBar;
import com.app.base.ui.edit.mediaconverter.media.tool.trim.RangeSeekBarTrim;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AddTextDialog;
import unnamed.AudioFile;
import unnamed.DecorationController;
import unnamed.TextDecorationItem;
import unnamed.MediaUtils;
import unnamed.MusicSnippet;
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

    /**
     * The shared Robolectric application, whose shadow grants permissions and records started
     * activities and services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static click time is zeroed so a tap from an earlier test cannot affect this one.
        MediaUtils.lastClickTime = 0;
        // a device up for a while: the editor's tap guard lets the first tool open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shadow application starts without these permissions; both are granted before any
        // editor or audio list opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Media that ffmpeg makes, as the file of a MediaStore row (the chooser's lists hold such). */
    File stored(String name, String size, String seconds, String... options) throws Exception {
        File made = makeMedia(name, size, seconds, options);
        // An "-vn" option (ffmpeg's no-video flag) marks an audio file, which goes in the audio
        // collection under Music/; anything else is stored as a video under Movies/.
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
            // Files.copy throws if the target exists, so each stored name must be new within a
            // test.
            Files.copy(made.toPath(), file.toPath());
            return file;
        }
    }

    /** The editor last opened, to leave and show again. */
    ActivityController<EditActivity> screen;

    /** The editor on a file as a list row starts it (with its length), once ffmpeg has read the file's size. */
    EditActivity open(File file, long duration, int mediaType, int task) throws Exception {
        // The model carries only what the test sets: path, name, mediaType and duration in
        // milliseconds, as a list row would supply them.
        MediaModels media = new MediaModels(file.getAbsolutePath(), file.getName());
        media.mediaType = mediaType;
        media.duration = duration;
        // A task of -1 opens the plain editor; another code, such as 2 for trim, makes the editor
        // start on a tool.
        screen = Robolectric.buildActivity(EditActivity.class, EditActivity.createIntent(app, media, task)).setup();
        EditActivity activity = screen.get();
        // The editor is ready once editEffects reports a size, which the wait below treats as
        // ffmpeg having read the file.
        drawUntil(activity, () -> activity.editEffects.getSize() != null);
        return activity;
    }

    /** Draws the screen until the condition holds (views that need their size wait for a frame). */
    static void drawUntil(EditActivity activity, BooleanSupplier condition) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have a nonzero size, since createBitmap rejects zero dimensions;
        // one bitmap is reused for every frame.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            // Each poll draws the whole window before testing the condition, so views that measure
            // or load on draw make progress between checks.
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
        // The scroll is applied only after the looper idles; without it, a tool off screen has no
        // holder and the click would get null.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.rvListControl.findViewHolderForAdapterPosition(position).itemView);
    }

    static <T extends Fragment> T shown(EditActivity activity, Class<T> kind) throws Exception {
        // A one-element array lets the lambda store its find; the last matching fragment in the
        // manager's list wins.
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
        // Down time and event time are equal, with no meta state, so a DOWN followed at once by an
        // UP at the same point reads as a tap rather than a long press.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, and posted callbacks run before the next touch.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Done, the convert dialog's button, then the queue and ffmpeg: the finished record. */
    MediaModels export(EditActivity activity) throws Exception {
        click(activity.ivDone);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The editor finishes after handing the task to the queue, so its started-service intent
        // is ready to read.
        waitFor(activity::isFinishing);
        Intent queued = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(ManagerTaskService.class, queued).create().get().onStartCommand(queued, 0, 1);
        Robolectric.buildService(FFmpegTaskService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The record id travels in the queue intent; a missing extra gives 0.
        long id = queued.getLongExtra("EXTRA_MEDIA_ID", 0);
        // The wait ends when the record reaches taskState 3 or disappears; a null record here
        // means the run failed.
        waitFor(() -> record(id) == null || record(id).taskState == 3);
        MediaModels done = record(id);
        assertNotNull("the run failed", done);
        // Output must land in the app's video or audio output folder, depending on the media.
        assertTrue(done.data.startsWith(OutputFolders.videoDir()) || done.data.startsWith(OutputFolders.audioDir()));
        return done;
    }

    /** ffprobe's lines for the file's streams: "video,W,H,seconds" and "audio,seconds". */
    static List<String> streams(String path) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height,duration", "-of", "csv=p=0", path).redirectErrorStream(true).start();
        // The output is read fully before waitFor so the child cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return Arrays.asList(out.split("\n"));
    }

    static double seconds(String streamLine) {
        // The field after the last comma is the duration; for "video,320,240,2.000000" this gives
        // 2.0.
        return Double.parseDouble(streamLine.substring(streamLine.lastIndexOf(',') + 1));
    }

    @Test
    public void trimVideoFromItsButtonAndAudioFromTheChooser() throws Exception {
        EditActivity video = open(stored("clip.mp4", "320x240", "4"), 4000, 0, -1);
        // Tool 1 is trim; its range end becomes positive once the view has the clip's length.
        tool(video, 1);
        drawUntil(video, () -> video.trimView.getTrimRange()[1] > 0);
        assertEquals(View.VISIBLE, video.ivDone.getVisibility());
        // taps past either end of the bar, lifted at once, put the cursors on the ends and report them
        int[] range = new int[2];
        RangeSeekBarTrim bar = video.trimView.rangeSeekBar;
        bar.setInteraction((left, right) -> { range[0] = left; range[1] = right; });
        // x = 0 and width - 1 are at or past the cursors, so each tap should move the nearer
        // cursor to that end.
        for (int x : new int[]{0, bar.getWidth() - 1}) {
            touch(bar, MotionEvent.ACTION_DOWN, x, 5);
            touch(bar, MotionEvent.ACTION_UP, x, 5);
        }
        assertArrayEquals(new int[]{0, 4000}, range);
        assertArrayEquals(new int[]{bar.valueToPixel(0), bar.valueToPixel(4000)}, new int[]{bar.getLeftCursorX(), bar.getRightCursorX()});
        // With the cursors at 1000 and 3000 ms, the export keeps 3000 - 1000 = 2000 ms, about 2.0
        // s in ffprobe.
        video.trimView.rangeSeekBar.setLeftCursorValue(1000, true);
        video.trimView.rangeSeekBar.setRightCursorValue(3000, true);
        MediaModels out = export(video);
        assertEquals(2000, out.duration);
        assertEquals(2.0, seconds(streams(out.data).get(0)), 0.15);

        // the chooser's trim code (2) opens an audio file's trim tool (7) at once
        EditActivity audio = open(stored("song.m4a", "320x240", "3", "-vn"), 3000, 1, 2);
        drawUntil(audio, () -> audio.trimView != null && audio.trimView.getTrimRange()[1] > 0);
        assertEquals(7, audio.editEffects.getType());
        // The left cursor moves to 500 of 3000 ms, so 3000 - 500 = 2500 ms, or 2.5 s, remain,
        // written as .m4a in the audio folder.
        audio.trimView.rangeSeekBar.setLeftCursorValue(500, true);
        out = export(audio);
        assertTrue(out.data.startsWith(OutputFolders.audioDir()) && out.data.endsWith(".m4a"));
        assertEquals(2.5, seconds(streams(out.data).get(0)), 0.15);
    }

    @Test
    public void cropScalesTheFrameFromThePreviewToTheSource() throws Exception {
        EditActivity activity = open(stored("big.mp4", "640x480", "2"), 2000, 0, -1);
        // Tool 2 is crop; the 640x480 source is previewed in a box 320 wide.
        tool(activity, 2);
        // the preview box is half the source's size
        assertEquals(320, activity.videoWidth);
        // A 1:1 ratio on 640x480 takes the shorter side, 480, and centres it horizontally: x =
        // (640 - 480) / 2 = 80, y = 0, hence crop=480:480:80:0 at source scale.
        click(activity.cropView.ratio11Button);
        MediaModels out = export(activity);
        assertTrue(Arrays.asList(out.getCommands()).contains("crop=480:480:80:0"));
        assertTrue(streams(out.data).get(0).startsWith("video,480,480,"));
    }

    @Test
    public void rotateTurnsThePreviewAndTheFileClockwise() throws Exception {
        EditActivity activity = open(stored("wide.mp4", "320x240", "2"), 2000, 0, -1);
        // Tool 3 is rotate; one tap turns the preview 90 degrees and enables done.
        tool(activity, 3);
        assertEquals(90, activity.mVideoView.getRenderView().getView().getRotation(), 0);
        assertEquals(View.VISIBLE, activity.ivDone.getVisibility());
        MediaModels out = export(activity);
        // transpose=1 is ffmpeg's 90° clockwise turn, so 320x240 becomes 240x320.
        assertTrue(Arrays.asList(out.getCommands()).contains("transpose=1"));
        assertTrue(streams(out.data).get(0).startsWith("video,240,320,"));
    }

    /** The TrackBar showing the tool's first track. */
    static TrackBar firstTrack(ViewGroup parent, Object track) {
        // Depth-first over the view tree, matching the track by identity; a subtree that holds the
        // match is searched a second time to return it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TrackBar && ((TrackBar) child).getTrack() == track) return (TrackBar) child;
            if (child instanceof ViewGroup && firstTrack((ViewGroup) child, track) != null) return firstTrack((ViewGroup) child, track);
        }
        return null;
    }

    @Test
    public void musicPickedFromTheAudioListLoopsOverTheStretchedPiece() throws Exception {
        // A 1-second tune and a 3-second video made with -an, so the video has no sound of its
        // own.
        File song = stored("tune.m4a", "320x240", "1", "-vn");
        EditActivity activity = open(stored("silent.mp4", "320x240", "3", "-an"), 3000, 0, -1);
        // Tool 4 is background music; the add button is checked once the track bar knows its
        // time-to-pixel ratio.
        tool(activity, 4);
        drawUntil(activity, () -> activity.bgmTool.multiTrackBar.getTimeRatio() > 0);
        assertTrue(activity.bgmTool.addButton.isEnabled()); // an empty track has room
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
        // The controller pauses and resumes the editor that open left in screen.
        screen.pause().resume();
        assertTrue(songs.adapter.isPlaying());
        click(songRow.ivAdd);

        SnippetEditDialog dialog = shown(activity, SnippetEditDialog.class);
        assertFalse(songs.isAdded());
        // The dialog's end time comes from the tune's 1000 ms length, and picking the tune closes
        // the list.
        assertEquals(1000, dialog.endTime);
        // a first snippet shorter than the video loops unless turned off
        assertTrue(dialog.loopSwitch.isChecked());
        // a range bar without a cursor drawable draws; the dialog's draws its cursors whole
        RangeSeekBar bare = new RangeSeekBar(activity);
        bare.layout(0, 0, 200, 40);
        bare.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
        RangeSeekBar range = dialog.rangePickView.rangeSeekBar;
        // The dialog's bar is drawn at its laid-out size; its cursor bounds must match the
        // drawable's full intrinsic height.
        range.draw(new Canvas(Bitmap.createBitmap(range.getWidth(), range.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(range.rangeCursorDrawable.getIntrinsicHeight(), range.rangeCursorDrawable.getBounds().height());
        // a drag from the empty track takes the needle to the finger
        int x = range.getWidth() / 2;
        touch(range, MotionEvent.ACTION_DOWN, x, 5);
        touch(range, MotionEvent.ACTION_MOVE, x + 20, 5);
        touch(range, MotionEvent.ACTION_UP, x + 20, 5);
        assertEquals(x + 20, range.getNeedleCursorX(), 2);
        // play starts once prepared; play, pause, a cursor touched, play again: one player at a time
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT makes any call on a player in the wrong state fail the test, and every player
            // created is collected for the check below.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Runnable play = () -> {
            dialog.rangePickView.playButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        };
        play.run();
        assertTrue(dialog.rangePickView.isPlaying());
        play.run();
        assertFalse(dialog.rangePickView.isPlaying());
        // A touch on the left cursor between pause and play must not leave a second live player.
        touch(range, MotionEvent.ACTION_DOWN, range.getLeftCursorX(), 5);
        touch(range, MotionEvent.ACTION_UP, range.getLeftCursorX(), 5);
        play.run();
        assertTrue(dialog.rangePickView.isPlaying());
        for (MediaPlayer player : players)
            assertTrue(player == dialog.rangePickView.mediaPlayer || shadowOf(player).getState() == ShadowMediaPlayer.State.END);
        // The export check below expects this bar setting to appear as volume=2.00 in the filter.
        dialog.musicSeekBar.setProgress(100);
        click(dialog.getView().findViewById(R.id.pos_btn));

        // a second tune at 2 s; the first, confirmed again, keeps its own 1 s; the second goes on cancel
        AudioFile tune = new AudioFile();
        tune.setPath(song.getPath());
        activity.bgmTool.multiTrackBar.scrollToTime(2000, false);
        // A second 1000 ms tune is placed at the playhead, 2000 ms, and confirmed.
        activity.bgmTool.addSnippet(tune, 1000);
        click(shown(activity, SnippetEditDialog.class).getView().findViewById(R.id.pos_btn));
        for (long at : new long[]{500, 2500}) {
            activity.bgmTool.multiTrackBar.scrollToTime(at, false);
            click(activity.bgmTool.addButton);
            // At 500 ms the playhead is inside the first piece and at 2500 ms inside the second;
            // the first dialog is confirmed, the second cancelled.
            click(shown(activity, SnippetEditDialog.class).getView().findViewById(at == 500 ? R.id.pos_btn : R.id.neg_btn));
        }
        assertEquals(1000, activity.bgmTool.musicSnippets.get(0).timelineEnd);
        // a tune with no length (one ffmpeg cannot read) adds no empty piece
        activity.bgmTool.addSnippet(tune, 0);
        assertEquals(1, activity.bgmTool.musicSnippets.size());
        assertEquals(1, activity.bgmTool.multiTrackBar.getAllPieces().size());
        // a snippet with no end yet takes the audio's length, in the picker and the dialog
        MusicSnippet unset = new MusicSnippet(1);
        // Only trackStart is set, so the dialog must fill in the end from the tune itself.
        unset.trackStart = 1000;
        SnippetEditDialog open = SnippetEditDialog.newInstance(unset);
        open.show(activity.getSupportFragmentManager(), "");
        // The looper idles so the dialog creates its view before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, open.endTime);
        assertEquals(1000, open.rangePickView.endPosition);
        open.dismiss();
        activity.bgmTool.multiTrackBar.scrollToTime(0, false);

        // the piece's right edge dragged to the end of the video
        double ratio = activity.bgmTool.multiTrackBar.getTimeRatio();
        TrackBar track = firstTrack(activity.bgmTool, activity.bgmTool.multiTrackBar.getTracks().get(0));
        // The finger goes down at 900 ms, near the right edge of the 0–1000 ms piece, moves
        // through 2000, and lifts at 3500 ms, past the 3000 ms video; the edge stops at 3000.
        touch(track, MotionEvent.ACTION_DOWN, (float) (900 * ratio), 5);
        touch(track, MotionEvent.ACTION_MOVE, (float) (2000 * ratio), 5);
        touch(track, MotionEvent.ACTION_MOVE, (float) (3500 * ratio), 5);
        touch(track, MotionEvent.ACTION_UP, (float) (3500 * ratio), 5);
        assertEquals(3000, activity.bgmTool.musicSnippets.get(0).timelineEnd);

        MediaModels out = export(activity);
        // The value after "-filter_complex" is the audio graph; it must carry the doubled volume
        // and mix three inputs.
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
        // addText opens the dialog with the text tool's add button and types into it.
        AddTextDialog dialog = shown(activity, AddTextDialog.class);
        dialog.inputEditText.setText(text);
        RecyclerView fonts = dialog.getView().findViewById(R.id.add_text_font_picker_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Only fonts already laid out as children can be matched by name; a font not on screen is
        // never clicked.
        for (int i = 0; i < fonts.getChildCount(); i++) {
            if (((android.widget.TextView) fonts.getChildAt(i).findViewById(R.id.tv_font_name)).getText().toString().equals(font))
                click(fonts.getChildAt(i));
        }
        if (swatch >= 0)
            click(((RecyclerView) dialog.getView().findViewById(R.id.add_text_color_picker_recycler_view)).getChildAt(swatch));
        // The colour is read before done closes the dialog.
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
        // Tool 5 is text; decorations draws the texts over the video and takes their touches.
        tool(activity, 5);
        drawUntil(activity, () -> activity.subTool.multiTrackBar.getTimeRatio() > 0);
        DecorationController decorations = activity.subTool.decorationController;
        View overlay = decorations.getView();

        // a text with an emoji only brings up the warning
        addText(activity, "Hi \uD83D\uDE00", "DejaVuSans.ttf", -1);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.warning_input_text_contain_invalid_character),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The rejected text adds nothing, and the text dialog stays open behind the warning.
        assertTrue(activity.subTool.textEffects.isEmpty());
        warning.dismiss();
        shown(activity, AddTextDialog.class).dismiss();

        addText(activity, "Gone soon", "DejaVuSans.ttf", -1);
        assertEquals(1, activity.subTool.textEffects.size());
        assertEquals(Color.WHITE, decorations.selectedItem.paint.getColor()); // no swatch picked: white
        RectF bounds = decorations.selectedItem.getBounds();
        // A tap at the top-left corner of the text's bounds closes it, removing both the text and
        // its piece.
        touch(overlay, MotionEvent.ACTION_DOWN, bounds.left, bounds.top);
        touch(overlay, MotionEvent.ACTION_UP, bounds.left, bounds.top);
        assertTrue(activity.subTool.textEffects.isEmpty());
        assertTrue(activity.subTool.multiTrackBar.getAllPieces().isEmpty());

        // At 1500 ms the red text (swatch 4) is added; a tap on its centre keeps it selected and
        // removes nothing.
        activity.subTool.multiTrackBar.scrollToTime(1500, false);
        int red = addText(activity, "Hello world", "DejaVuSans.ttf", 4);
        TextDecorationItem item = decorations.selectedItem;
        touch(overlay, MotionEvent.ACTION_DOWN, item.getBounds().centerX(), item.getBounds().centerY());
        touch(overlay, MotionEvent.ACTION_UP, item.getBounds().centerX(), item.getBounds().centerY());
        assertEquals(1, activity.subTool.textEffects.size());
        assertEquals(1, decorations.manager.items.size());

        // off its piece, + adds a new text, which takes its own colour; the one selected before keeps its own
        activity.subTool.multiTrackBar.scrollToTime(0, false);
        int green = addText(activity, "It's 100%: next", "DejaVuSans.ttf", 2);
        assertEquals(green, decorations.selectedItem.paint.getColor());
        assertEquals(red, item.paint.getColor());
        // with no listener set, the edit handle only selects the text
        decorations.setListener(null);
        RectF next = decorations.selectedItem.getBounds();
        // A tap at the top-right corner lands on the edit handle; with no listener the controller
        // just enters mode 2.
        touch(overlay, MotionEvent.ACTION_DOWN, next.right, next.top);
        touch(overlay, MotionEvent.ACTION_UP, next.right, next.top);
        assertEquals(2, decorations.mode);
        // texts placed before an overlay's first layout keep a finite size and place
        DecorationViewWrap<TextDecorationItem> early = new DecorationViewWrap<>(activity);
        TextDecorationItem first = new TextDecorationItem(activity, 0, 0);
        early.addItem(first);
        early.getView().layout(0, 0, 320, 240);
        assertTrue(Float.isFinite(first.getX()) && Float.isFinite(first.getBounds().width()));

        MediaModels out = export(activity);
        String filter = out.getCommands()[Arrays.asList(out.getCommands()).indexOf("-vf") + 1];
        // The value after "-vf" must open with the red text, drawn with the app's copy of the font
        // and shown from 1 s to 2 s.
        assertTrue(filter, filter.startsWith("[in]drawtext=fontfile='" + new File(fonts, "DejaVuSans.ttf").getPath()
                + "':text='Hello world':enable='between(t,1,2)'"));
        assertTrue(streams(out.data).get(0).startsWith("video,320,240,"));
    }

    /** Puts the playhead at the time, taps + and sets the speed dialog's bar. */
    static void addSpeed(EditActivity activity, long at, int progress) throws Exception {
        // The playhead sets where the new segment starts before + is tapped.
        activity.speedTool.multiTrackBar.scrollToTime(at, false);
        click(activity.speedTool.addButton);
        SpeedDialog dialog = shown(activity, SpeedDialog.class);
        dialog.speedSeekBar.setProgress(progress);
        click(dialog.posButton);
        // Confirming must close the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void speedSegmentsAddedOutOfOrderMakeTheirLength() throws Exception {
        EditActivity activity = open(stored("race.mp4", "320x240", "4"), 4000, 0, -1);
        // Tool 6 is speed.
        tool(activity, 6);
        drawUntil(activity, () -> activity.speedTool.multiTrackBar.getTimeRatio() > 0);
        // removing a scroll listener that is not registered is ignored, as in RecyclerView
        new AvoidNestScrollRecyclerView(activity).removeOnScrollListener(new RecyclerView.OnScrollListener() {});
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
