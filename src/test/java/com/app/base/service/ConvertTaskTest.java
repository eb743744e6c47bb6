/*
 * Runs the converter end to end on real files: each test makes its media with an external ffmpeg
 * process, drives the screens or inserts records itself, then builds ManagerTaskService and
 * FFmpegTaskService by hand from the intents the app queued, since Robolectric only records
 * started services. The media records in DatabaseProvider's dao are what screens, queue and runner
 * share: a task is inserted with taskState 0, reaches 3 after a successful run, and is deleted
 * when a run fails or is stopped. Probe and run callbacks arrive on the main looper, so waitFor
 * idles it between checks, for up to a minute.
 */
package com.app.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.app.base.ui.edit.mediaconverter.data.models.ConvertOption;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.options.OptionActivity;
import com.app.base.ui.edit.mediaconverter.ui.processing.ProcessingActivity;
import com.minisoft.screenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DatabaseProvider;
import unnamed.ExportQueue;
import unnamed.MediaProbe;
import unnamed.MediaUtils;
import unnamed.OutputFolders;
import unnamed.VideoCommandBuilder;

/**
 * The converter (D8) and the task queue (D9): OptionActivity → a record → ManagerTaskService →
 * ExportQueue → FFmpegTaskService running Debian's ffmpeg → the output file, with
 * ProcessingActivity following it; on media that ffmpeg makes here.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTaskTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetClickGuard() {
        // lastClickTime is static and outlives a test; zero keeps an earlier test's last click
        // from swallowing this test's first one.
        MediaUtils.lastClickTime = 0;
    }

    /** A file that ffmpeg makes from its test picture and tone (-an or -vn drops one). */
    public static File makeMedia(String name, String size, String seconds, String... options) throws Exception {
        // The file goes in the app's external files folder and is overwritten if it exists.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // Two lavfi inputs, a test picture at 10 frames a second and a sine tone, cut to the
        // shorter: makeMedia("clip.mp4", "640x480", "4") gives a 4 s 640x480 clip with sound.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p"));
        // Extra options come just before the output path, so -an or -vn apply to the output.
        cmd.addAll(Arrays.asList(options));
        cmd.add(file.getAbsolutePath());
        // ffmpeg must be on the PATH; its messages go to the test's console.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        // A run longer than 60 s or a non-zero exit fails the test.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        return file;
    }

    /** Runs the main looper (where ffmpeg's callbacks arrive) until the condition holds; 60 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Idling first delivers callbacks already posted before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The limit is wall-clock time, since ffmpeg runs in real time outside the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void click(View view) {
        // a user's pause between taps (the app ignores taps within 300 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling after the click runs what the click posted, such as showing a dialog.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * which is one of DialogInterface's BUTTON_ constants, taken from the dialog shown last.
     */
    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The option button with this text in the latest picker dialog. */
    static Button optionButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case, and takes the first; no
        // match throws, and a match that is not a Button fails the cast.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    /** OptionActivity on a file, with its trim bar drawn once its duration is probed. */
    OptionActivity openOptions(File file, int mediaType) throws Exception {
        MediaModels media = new MediaModels(file.getAbsolutePath(), file.getName());
        media.mediaType = mediaType;
        media.duration = 4000;
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class,
                OptionActivity.createIntent(app, media)).setup().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor each round lays out and draws the trim view; the wait ends when the
        // trim range's end is above 0.
        waitFor(() -> {
            decor.draw(new Canvas(frame));
            return activity.trimView.getTrimRange()[1] > 0;
        });
        return activity;
    }

    public static MediaModels record(long id) {
        // null once the record has been deleted, which the failure and stop tests wait for.
        return DatabaseProvider.getInstance().getMediaDao().getById(id);
    }

    /** {duration ms, width, height} as MediaProbe reads them from ffmpeg's console text. */
    static long[] probe(Context context, String path) throws Exception {
        long[] result = new long[3];
        // A one-element array, since the lambdas can only change effectively final locals; each
        // callback adds one and the wait needs both.
        int[] done = new int[1];
        MediaProbe.probeDuration(context, path, ms -> {
            result[0] = ms;
            done[0]++;
        });
        MediaProbe.probeVideoInfo(context, path, info -> {
            result[1] = info[0];
            result[2] = info[1];
            done[0]++;
        });
        waitFor(() -> done[0] == 2);
        return result;
    }

    /** Queues the ids as the screens do (startTask); the service then hands the first to FFmpegTaskService. */
    ManagerTaskService startQueue(long... ids) {
        List<Intent> intents = new ArrayList<>();
        for (long id : ids) {
            // startTask sends its intent through startService, which the application's shadow only
            // records; each is taken back here in order.
            ManagerTaskService.startTask(app, id);
            intents.add(shadowOf(app).getNextStartedService());
        }
        // The service is created once with the first intent, then every intent is delivered in
        // arrival order, so ids enter the queue as given.
        ManagerTaskService service = Robolectric.buildService(ManagerTaskService.class, intents.get(0)).create().get();
        for (Intent intent : intents) service.onStartCommand(intent, 0, 1);
        return service;
    }

    public static MediaModels task(String output, long duration, String... commands) {
        MediaModels media = new MediaModels(output, new File(output).getName());
        // Records made here count toward ExportQueue.canEnqueue's limit, as the queue test shows.
        media.taskState = 0;
        media.duration = duration;
        // The commands are stored with the record and later run as ffmpeg's arguments.
        media.setCommands(commands);
        // insert fills in the record's id, which callers read right after.
        DatabaseProvider.getInstance().getMediaDao().insert(media);
        return media;
    }

    @Test
    public void convertWritesTheChosenFormatQualityAndRange() throws Exception {
        File clip = makeMedia("clip.mp4", "640x480", "4");
        OptionActivity options = openOptions(clip, 0);

        click(options.findViewById(R.id.ll_output_format));
        click(optionButton(".3gp"));
        click(options.findViewById(R.id.ll_output_quality));
        click(optionButton("240p"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Moves the trim start to 1000 ms; with the probed end at 4000 the kept range is 3000 ms,
        // the duration the record must carry.
        options.trimView.rangeSeekBar.setLeftCursorValue(1000, true);
        long length = options.trimView.getTrimRange()[1] - 1000;
        click(options.btnConvert);
        // Confirming queues the task and opens ProcessingActivity.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent queued = shadowOf(options).getNextStartedService();
        Intent processing = shadowOf(options).getNextStartedActivity();
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        assertTrue(options.isFinishing());
        long id = queued.getLongExtra("EXTRA_MEDIA_ID", 0);
        MediaModels task = record(id);
        assertEquals(0, task.taskState);
        assertEquals(length, task.duration);
        // The output name starts with the source's name and an underscore and ends with the chosen
        // extension.
        assertTrue(task.data.startsWith(OutputFolders.videoDir() + "/clip_") && task.data.endsWith(".3gp"));

        // The screen exists before the run starts, so it receives the run's updates.
        ProcessingActivity screen = Robolectric.buildActivity(ProcessingActivity.class, processing).setup().get();
        // Given the queued intent, the manager hands the id on by starting FFmpegTaskService,
        // whose intent is taken next.
        Robolectric.buildService(ManagerTaskService.class, queued).create().get().onStartCommand(queued, 0, 1);
        Intent run = shadowOf(app).getNextStartedService();
        assertEquals(id, run.getLongExtra("EXTRA_MEDIA_ID", 0));
        FFmpegTaskService converter = Robolectric.buildService(FFmpegTaskService.class, run).create().startCommand(0, 1).get();
        waitFor(() -> record(id).taskState == 3);
        // After the run the service leaves the foreground and stops itself.
        assertTrue(shadowOf(converter).isForegroundStopped() && shadowOf(converter).isStoppedBySelf());

        assertEquals(app.getString(R.string.msg_edit_successfully), screen.tvStatus.getText().toString());
        // The toast names the record's title followed by the success text.
        assertEquals(task.title + " " + app.getString(R.string.txt_success), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(115).contentIntent);
        long[] written = probe(app, task.data);
        // Duration within 150 ms of the trimmed length; 240p from a 4:3 source gives 240 high and
        // 320 wide, 240 × 4 / 3.
        assertEquals(length, written[0], 150);
        assertEquals(320, written[1]);
        assertEquals(240, written[2]);
    }

    @Test
    public void argumentsFollowTheOutputKind() throws Exception {
        File clip = makeMedia("clip.mp4", "320x240", "2");
        OptionActivity toAudio = openOptions(clip, 0);
        toAudio.onFormatSelected(new ConvertOption(".ogg", 2));
        // The -t value is the trim end formatted by the same builder, since the start stays at 0.
        String length = VideoCommandBuilder.formatTime(toAudio.trimView.getTrimRange()[1]);
        // startConversion skips the dialogs and stores the record straight away.
        toAudio.startConversion();
        String[] args = record(shadowOf(toAudio).getNextStartedService().getLongExtra("EXTRA_MEDIA_ID", 0)).getCommands();
        // All arguments but the last are fixed for an .ogg output: no video and Vorbis audio at
        // 128000 bit/s; the last is the generated output path, checked apart because its name
        // varies.
        assertEquals(Arrays.asList("-ss", "0", "-i", clip.getAbsolutePath(), "-vn", "-t", length, "-c:a", "libvorbis",
                "-ab", "128000", "-vf", "scale=-2:360", "-async", "1", "-vsync", "1", "-max_muxing_queue_size", "9999"),
                Arrays.asList(args).subList(0, args.length - 1));
        assertTrue(args[args.length - 1].startsWith(OutputFolders.audioDir() + "/clip_") && args[args.length - 1].endsWith(".ogg"));

        // an audio source becomes a video over the cover picture; .mpg takes mp2 in two channels
        File song = makeMedia("song.m4a", "320x240", "2", "-vn");
        OptionActivity toVideo = openOptions(song, 1);
        toVideo.onFormatSelected(new ConvertOption(".mpg", 1));
        length = VideoCommandBuilder.formatTime(toVideo.trimView.getTrimRange()[1]);
        toVideo.startConversion();
        args = record(shadowOf(toVideo).getNextStartedService().getLongExtra("EXTRA_MEDIA_ID", 0)).getCommands();
        List<String> list = Arrays.asList(args);
        // The first eleven arguments make the cover picture a looped first input lasting the
        // audio's length, followed by the audio source from 0.
        assertEquals(Arrays.asList("-y", "-loop", "1", "-t", length, "-i", MediaUtils.getDefaultCoverImagePath(),
                "-ss", "0", "-i", song.getAbsolutePath()), list.subList(0, 11));
        // The cover picture must exist as a file by the time the command is stored.
        assertTrue(new File(MediaUtils.getDefaultCoverImagePath()).isFile());
        assertTrue(list.containsAll(Arrays.asList("-codec:a", "mp2", "-ac", "2")));
        assertTrue(args[args.length - 1].endsWith(".mpg"));
    }

    @Test
    public void aFailedRunDropsItsRecord() throws Exception {
        String bad = OutputFolders.videoDir() + "/bad.mp4";
        // An input that does not exist makes ffmpeg fail at once.
        MediaModels failing = task(bad, 4000, "-i", "/nonexistent.mp4", bad);
        // The screen follows the task through its path and id extras.
        ProcessingActivity screen = Robolectric.buildActivity(ProcessingActivity.class, new Intent(app, ProcessingActivity.class)
                .putExtra("EXTRA_MEDIA_PATH", bad).putExtra("EXTRA_MEDIA_ID", failing.id)).setup().get();
        startQueue(failing.id);
        // The runner is built from the intent the queue just started.
        Robolectric.buildService(FFmpegTaskService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> record(failing.id) == null);
        assertEquals(app.getString(R.string.msg_error_edit_failed), screen.tvStatus.getText().toString());
        // The toast starts with the record's title, here the output's file name.
        assertEquals("bad.mp4 " + app.getString(R.string.txt_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressFromTimeLinesThenStopEndsTheRunAndTheNextStarts() throws Exception {
        String slow = OutputFolders.videoDir() + "/slow.mp4";
        // -re: ffmpeg takes the 20 s of its source in real time
        MediaModels first = task(slow, 20000, "-re", "-f", "lavfi", "-i", "testsrc=duration=20:size=160x120:rate=10", "-c:v", "mpeg4", slow);
        // A second task that ends quickly, queued behind the first.
        MediaModels second = task(OutputFolders.videoDir() + "/next.mp4", 1000, "-version");
        startQueue(first.id, second.id);
        Intent run = shadowOf(app).getNextStartedService();
        assertEquals((long) first.id, run.getLongExtra("EXTRA_MEDIA_ID", 0));
        FFmpegTaskService service = Robolectric.buildService(FFmpegTaskService.class, run).create().startCommand(0, 1).get();
        ProcessingActivity screen = Robolectric.buildActivity(ProcessingActivity.class, new Intent(app, ProcessingActivity.class)
                .putExtra("EXTRA_MEDIA_PATH", slow).putExtra("EXTRA_MEDIA_ID", first.id)).setup().get();
        // Progress comes from ffmpeg's time= lines: a time of 3 s over the record's 20000 ms gives
        // 15 %, so reaching 5 % means at least one second was reported.
        waitFor(() -> screen.pbTaskProgress.getProgress() >= 5);
        int progress = screen.pbTaskProgress.getProgress();
        assertEquals(app.getString(R.string.lbl_editing) + ": " + progress + "%", screen.tvStatus.getText().toString());
        // whole seconds of time= over the record's 20 s: steps of 5 %
        assertEquals(0, progress % 5);
        assertTrue(progress < 100);

        // Stopping and confirming finishes the screen, deletes the record and ends the ffmpeg
        // process, and the partial output is removed.
        click(screen.tvStopConvert);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertNull(record(first.id));
        // The running process is kept in the service's task list; waiting on it shows it really
        // ends.
        Process process = service.tasks.get(0).process;
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        assertFalse(new File(slow).exists());
        // the queue is free again and hands on the id that came next
        assertEquals((long) second.id, shadowOf(app).getNextStartedService().getLongExtra("EXTRA_MEDIA_ID", 0));
    }

    @Test
    public void queueHoldsTenInOrderOfArrival() throws Exception {
        // Eleven ids: the first is handed to the runner at once and the other ten fill the queue
        // without a warning.
        ManagerTaskService service = startQueue(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        assertEquals(1, shadowOf(app).getNextStartedService().getLongExtra("EXTRA_MEDIA_ID", 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A twelfth id is refused with the queue-limit toast, and the queue stays at ten.
        service.onStartCommand(new Intent().putExtra("EXTRA_MEDIA_ID", 12L), 0, 1);
        assertEquals(app.getString(R.string.msg_max_queue_support), ShadowToast.getTextOfLatestToast());
        assertEquals(10, service.taskHandler.queue.size());
        // a cancel request naming a queued id takes it out and does not queue it again (the last id:
        // its background row lookup may still run when the records below are added)
        service.onStartCommand(new Intent().putExtra("ConvertTaskService_Cancel", true).putExtra("EXTRA_MEDIA_ID", 11L), 0, 1);
        // The removal happens later, so the wait checks both the size and the id.
        waitFor(() -> service.taskHandler.queue.size() == 9 && !service.taskHandler.queue.contains(11L));

        // A result through the handler's receiver lets the queue hand out its next id, 2.
        service.taskHandler.resultReceiver.send(1, new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(app).getNextStartedService().getLongExtra("EXTRA_MEDIA_ID", 0));

        // the converter's own check counts the records still waiting
        for (int i = 0; i < 9; i++) task("/w" + i + ".mp4", 1000, "-version");
        assertTrue(ExportQueue.canEnqueue(app));
        task("/w9.mp4", 1000, "-version");
        assertFalse(ExportQueue.canEnqueue(app));
    }

    @Test
    public void probeReadsSizeDurationAndMissingAudio() throws Exception {
        // Half a second at 1920x1080 with -an, so the file has no audio stream.
        File wide = makeMedia("wide.mp4", "1920x1080", "0.5", "-an");
        long[] found = probe(app, wide.getAbsolutePath());
        // Duration in ms and the size come out of ffmpeg's console text as 500, 1920 and 1080.
        assertArrayEquals(new long[]{500, 1920, 1080}, found);
        File withSound = makeMedia("sound.mp4", "320x240", "1");
        // null marks a callback that has not answered yet.
        Boolean[] noAudio = new Boolean[2];
        MediaProbe.checkHasNoAudio(app, wide.getAbsolutePath(), result -> noAudio[0] = result);
        MediaProbe.checkHasNoAudio(app, withSound.getAbsolutePath(), result -> noAudio[1] = result);
        waitFor(() -> noAudio[0] != null && noAudio[1] != null);
        assertArrayEquals(new Boolean[]{true, false}, noAudio);
    }
}
