/*
 * Runs one FFmpeg conversion for a media record from the database, as a foreground service.
 * onStartCommand takes the record id and a ResultReceiver. startConversion loads the record and
 * clears old output, and runCommands hands the record's commands to FfmpegExecutor, whose
 * callbacks turn progress into notification 114, record updates and FFMPEG_TASK broadcasts.
 * Success saves the record as state 3 and replies with code 0. Failure, exceptions and
 * cancellation go through abortTask, which marks state 2, deletes the output file and the row, and
 * replies with code 1.
 */
package com.app.base.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.processing.ProcessingActivity;
import com.google.android.utils.language.LBaseService;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.DatabaseProvider;
import unnamed.FfmpegExecutor;
import unnamed.FfmpegCallback;
import unnamed.FfmpegTask;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ResourceUtils;
import unnamed.TaskHelper;

public class FFmpegTaskService extends LBaseService {

    /**
     * Set by cancelReceiver and checked first in onSuccess and onProgress, so later callbacks from
     * a cancelled run do nothing; reset to false on each accepted start command.
     */
    public volatile boolean canceled = false;
    /**
     * Becomes true only after runCommands returns and false again in onFinish or abortTask; it
     * decides whether the progress notification is ongoing.
     */
    public volatile boolean converting = false;

    /**
     * Sent back as EXTRA_ERROR_MESSAGE, and only with result code 1; it holds an exception
     * message, FFmpeg's failure output or the cancel text.
     */
    public volatile String errorMessage;
    public Context context;
    /**
     * Every FfmpegTask started by this instance, so a cancel can cancel each one; entries are
     * added here but never removed.
     */
    public List<FfmpegTask> tasks = new ArrayList<>();

    /**
     * Highest percentage shown so far; starting at -1 lets the first reading, even 0, pass the
     * currentProgress > lastProgress test.
     */
    public int lastProgress = -1;
    /**
     * Counts progress readings that came out negative; the hundredth one makes the run cancel
     * itself.
     */
    public int invalidProgressCount = 0;

    public MediaModels media;
    public Long mediaId;
    public NotificationManager notificationManager;
    /**
     * Built on first use by updateProgressNotification; nulling it on cancel or finish makes the
     * next update build a new builder and channel.
     */
    public NotificationCompat.Builder notificationBuilder;

    public ResultReceiver resultReceiver;

    public FFmpegTaskService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Stays registered for the service's lifetime and is removed in onDestroy;
        // RECEIVER_NOT_EXPORTED limits it to this app's broadcasts.
        registerReceiver(cancelReceiver, new IntentFilter("ConvertTaskService_Cancel"), Context.RECEIVER_NOT_EXPORTED);

        // A service started with startForegroundService must call startForeground soon, so from
        // Android O a blank placeholder (id 1) is posted on my_channel_01.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "ffmpeg_task",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentText("");
            startForeground(1, notification.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelNotification();
        unregisterReceiver(cancelReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start intent missing either extra is ignored; 0 below is only a default, since
        // hasExtra was already checked.
        boolean shouldStart =
                intent.hasExtra("EXTRA_MEDIA_ID") &&
                        intent.hasExtra("EXTRA_RESULT_RECEIVER");
        if (shouldStart) {
            mediaId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
            resultReceiver = intent.getParcelableExtra("EXTRA_RESULT_RECEIVER");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears a cancel flag left by an earlier run in this same instance.
            canceled = false;
            startConversion();
        }

        // The system does not restart the service if it is killed, so an interrupted conversion is
        // not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removes the progress notification when the app's task is swiped away; the conversion
        // itself is not stopped here.
        cancelNotification();
    }

    /**
     * Acts only while a record is loaded and only when the broadcast id equals mediaId; cancels
     * for other records, which ManagerTaskService also receives, are ignored here.
     */
    public BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (intent.hasExtra("EXTRA_MEDIA_ID")
                        && media != null
                        && mediaId != null) {

                    long recordId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
                    boolean isCurrentRecord = Objects.equals(recordId, mediaId);
                    if (isCurrentRecord) {

                        // The flag is set before the tasks are cancelled, so progress or success
                        // callbacks that come after it skip their work.
                        canceled = true;
                        notificationBuilder = null;
                        errorMessage = "Cancel convert";

                        for (FfmpegTask task : tasks) {
                            task.cancel();
                        }

                        abortTask();
                    }
                }
            }

        }
    };

    /**
     * Points a tap on the progress notification at ProcessingActivity for this record; does
     * nothing with no record loaded, and attaches only if a builder exists.
     */
    public final void updateContentIntent() {
        if (media != null && context != null) {
            Intent notificationIntent = new Intent(context, ProcessingActivity.class);
            // A unique action makes this Intent differ from earlier ones under
            // Intent.filterEquals, so request code 0 still yields a fresh PendingIntent.
            notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));

            notificationIntent.putExtra("EXTRA_MEDIA_PATH", media.getData());
            notificationIntent.putExtra("EXTRA_MEDIA_ID", media.getId());
            notificationIntent.putExtra("EXTRA_IS_VIDEO", media.mediaType);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent activity = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (notificationBuilder != null) {
                notificationBuilder.setContentIntent(activity);
            }
        }
    }

    /**
     * Cancels only the progress notification, id 114; the finish notification (115) and the
     * foreground placeholder (1) are left as they are.
     */
    public final void cancelNotification() {

        if (context != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(114);
        }

    }

    /**
     * Common end path for cancel, FFmpeg failure and exceptions, and it needs media loaded. State
     * 2 is set before broadcastUpdate so ManagerTaskService sees a finished run and clears its
     * current record; the reply then carries code 1 and errorMessage.
     */
    public final void abortTask() {

        media.taskState = 2;
        media.progress = 0;

        // Both the partial output and the database row are removed, so a failed or cancelled run
        // leaves no record behind.
        FileUtils.delete(media.data);
        DatabaseProvider.getInstance().getMediaDao().deleteById(media.getId());

        broadcastUpdate();
        sendResult(1);
        cancelNotification();
        converting = false;

        stopForeground(true);
        stopSelf();
    }

    /**
     * Restricted to this app's package; ManagerTaskService's updateReceiver reads the record from
     * EXTRA_MEDIA_OBJECT.
     */
    public final void broadcastUpdate() {
        Intent intent = new Intent("FFMPEG_TASK")
                .setPackage(context.getPackageName())
                .putExtra("EXTRA_MEDIA_OBJECT", media);
        context.sendBroadcast(intent);
    }

    @SuppressLint("CheckResult")
    public final void startConversion() {
        try {
            Logger.e("startEdit - RecordID: " + mediaId);

            media = DatabaseProvider.getInstance().getMediaDao().getById(mediaId);

            boolean canEncode = media != null &&
                    media.taskState != -1 &&
                    media.taskState != 3;

            if (canEncode) {
                // Resets the progress floor so the new run's first reading is shown.
                lastProgress = -1;

                deleteExistingOutput();

                runCommands(media.getCommands());

                // Set only after runCommands returns, so callbacks that run inside execute still
                // see false.
                converting = true;

            } else {
                media = null;
                sendResult(1);
            }

        } catch (Exception e) {
            Logger.e(e);
            errorMessage = e.getMessage();
            abortTask();
        }
    }

    private void deleteExistingOutput() {
        boolean exist = FileUtils.isFileExists(media.data);
        if (exist) {
            FileUtils.delete(media.data);
        }
    }

    /**
     * Stores progress as lastProgress and posts a 0–100 bar as notification 114. On first use it
     * creates the builder and a silent channel named after the record id; setOnlyAlertOnce keeps
     * later updates from alerting again.
     */
    public void updateProgressNotification(int progress) {

        this.lastProgress = progress;

        if (this.notificationBuilder == null) {

            final String NOTIFICATION_CHANNEL_ID = "Media_Converter_" + media.getId();

            this.notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            this.notificationBuilder.setSmallIcon(R.drawable.app_icon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.notificationBuilder.setContentTitle("Convert video");
                this.notificationBuilder.setSmallIcon(R.drawable.app_icon);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String channelNameDisplayedToTheUser = "Media_Converting_Service_" + media.getId();
                final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelNameDisplayedToTheUser, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                this.notificationBuilder.setOnlyAlertOnce(true);
                this.notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Ongoing while converting, so the notification cannot be swiped away during a run.
        this.notificationBuilder.setOngoing(this.converting);
        this.notificationBuilder.setContentTitle(ResourceUtils.getString(R.string.txt_converting));
        this.notificationBuilder.setContentText(media.title);
        this.notificationBuilder.setProgress(100, progress, false);
        updateContentIntent();

        // notificationManager is set only in onStartCommand; without it nothing is posted.
        if (notificationManager == null) return;

        notificationManager.notify(114, notificationBuilder.build());
    }

    /**
     * ContextCompat picks startForegroundService on Android O and later and startService before
     * that.
     */
    public static void startForegroundTask(Context context, Intent intent) {
        ContextCompat.startForegroundService(context.getApplicationContext(), intent);
    }

    /**
     * Hands the command array to FfmpegExecutor and keeps the returned task for cancellation. If
     * FFmpeg is not supported it logs and returns without starting a task or sending a reply.
     */
    public void runCommands(String... commands) {


        if (FfmpegExecutor.getInstance(this).isSupported()) {


        } else {
            Logger.e("\n**************\nFFmpeg is not supported in this device\n**************");
            return;
        }

        // Collects the start and end times for the onStart and onFinish log lines.
        final StringBuilder log = new StringBuilder();


        FfmpegExecutor ffmpegExecutor = FfmpegExecutor.getInstance(this);

        try {
            FfmpegTask task = ffmpegExecutor.execute(commands, new FfmpegCallback() {
                @Override
                public void onSuccess(String message) {
                    // After a cancel this does nothing. Otherwise the record becomes state 3 at
                    // 100% and takes its title, size and time from the output file; it is saved, a
                    // reply of 0 is sent and the service stops.
                    if (!canceled) {
                        Logger.d("execute - onSuccess:\n" + message);
                        media.taskState = 3;
                        media.progress = 100;
                        media.title = new File(media.data).getName();
                        media.fileSize = new File(media.data).length();
                        // lastModified is in milliseconds and /1000 gives seconds, for example
                        // 5123 gives 5.
                        media.dateModified = new File(media.data).lastModified() / 1000;

                        TaskHelper.refreshMedia(getApplicationContext(), media);
                        DatabaseProvider.getInstance().getMediaDao().save(media);

                        showFinishNotification(false, media.title);

                        broadcastUpdate();
                        sendResult(0);
                        stopForeground(true);
                        stopSelf();
                    }
                }

                @Override
                public void onProgress(String message) {
                    if (canceled) return;

                    String formatMessage = "execute - onProgress:  = " + message;
                    try {
                        for (String segment : message.split(" ")) {

                            // FFmpeg reports the position as "time=HH:MM:SS.xx"
                            if (segment.startsWith("time=")) {

                                // Keeps the text between "time=" and the last dot, e.g.
                                // time=00:01:05.30 gives 00:01:05; a segment with no dot throws
                                // and ends in abortTask.
                                final String CMD_TIME = segment.substring(segment.indexOf("time=") + 5, segment.lastIndexOf("."));
                                String[] arr = CMD_TIME.split(":");

                                int hour = Integer.parseInt(arr[0]);
                                int min = Integer.parseInt(arr[1]);
                                int sec = Integer.parseInt(arr[2]);

                                // Elapsed milliseconds divided by one percent of the duration give
                                // a percentage: 65 s is 65000, and with a duration of 130000,
                                // 65000 / 1300 = 50.
                                int currentProgress = (int) (((hour * 3600 + min * 60 + sec) * 1000) / ((media.duration / 100)));
                                if (currentProgress < 0) {
                                    ++invalidProgressCount;
                                    currentProgress = 0;
                                }

                                // At the hundredth negative reading the run cancels itself through
                                // the same broadcast a user cancel uses, which reaches
                                // cancelReceiver.
                                if (invalidProgressCount == 100) {
                                    invalidProgressCount = 0;
                                    broadcastCancel(context, media);
                                    break;
                                }

                                // Only increases are shown, stored and broadcast, so repeated or
                                // backward readings cause no notification, database write or
                                // broadcast.
                                if (currentProgress > lastProgress) {
                                    updateProgressNotification(currentProgress);

                                    media.taskState = 1;
                                    media.progress = currentProgress;
                                    DatabaseProvider.getInstance().getMediaDao().update(media);

                                    broadcastUpdate();
                                }

                                if (currentProgress < lastProgress) {
                                    formatMessage = "execute - onProgress:  = " + currentProgress + "---" + lastProgress;
                                    Logger.d(formatMessage);
                                }

                                // Only the first "time=" segment of a message is used.
                                break;

                            }
                        }
                    } catch (Exception e) {
                        // Any parse error aborts the whole conversion.
                        e.printStackTrace();
                        abortTask();
                    }
                }

                @Override
                public void onFailure(String message) {
                    Logger.e("execute - onFailure:\n" + message);
                    // There is no canceled check here: the error notification is shown and
                    // abortTask runs even after a cancel.
                    errorMessage = message;

                    showFinishNotification(true, media.title);
                    abortTask();
                }

                @Override
                public void onStart() {
                    log.append("\nStart: " + TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm:ss"));
                    Logger.e("execute - onStart" + log.toString());
                    // Marks the record running at 0% and posts the first progress notification.
                    media.progress = 0;
                    media.taskState = 1;

                    broadcastUpdate();
                    updateProgressNotification(0);
                }

                @Override
                public void onFinish() {
                    log.append("\nEnd: " + TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm:ss"));
                    Logger.e("execute - onFinish" + log.toString());

                    // Clears per-run state, so a later progress update builds a new builder, and
                    // removes notification 114.
                    notificationBuilder = null;
                    converting = false;
                    invalidProgressCount = 0;

                    cancelNotification();
                }
            });
            // Kept so cancelReceiver can cancel it.
            tasks.add(task);


        } catch (Exception e) {
            Logger.e(e);
            errorMessage = e.getMessage();
            abortTask();
        }
    }

    /**
     * Posts notification 115, which opens GalleryActivity and dismisses on tap. It is skipped when
     * PREF_ALERT_CONVERT_DONE is false (the default is true) or when message is null. Its id
     * differs from 114, so cancelNotification leaves it in place.
     */
    public final void showFinishNotification(boolean isError, String message) {

        boolean showAlert = context != null
                && message != null
                && PrefsManager.getInstance().getBoolean("PREF_ALERT_CONVERT_DONE", true);

        if (showAlert) {
            Intent notificationIntent = new Intent(FFmpegTaskService.this, GalleryActivity.class);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    FFmpegTaskService.this,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            final String NOTIFICATION_CHANNEL_ID = "Convert_Video_Finish";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle(ResourceUtils.getString(isError
                    ? R.string.txt_convert_media_error
                    : R.string.txt_convert_video_completed));
            builder.setContentText(message);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            builder.setVibrate(new long[]{250, 250, 250, 250});
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setSmallIcon(R.drawable.app_icon);

            // On API 21 and later this replaces the title chosen from isError above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setContentTitle("Convert video");
                builder.setSmallIcon(R.drawable.app_icon);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String channelNameDisplayedToTheUser = "Convert_Video_Finish_Notification";
                final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelNameDisplayedToTheUser, NotificationManager.IMPORTANCE_DEFAULT);

                builder.setOnlyAlertOnce(true);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);

                // The channel and the notification both need notificationManager from
                // onStartCommand; without it nothing is shown.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            Notification notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(115, notification);
            }
        }
    }

    /**
     * Always carries the record id, carries the record when one is loaded, and carries
     * errorMessage only with code 1. Code 0 is sent only from onSuccess.
     */
    public final void sendResult(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MEDIA_ID", mediaId);
        if (media != null) {
            bundle.putParcelable("EXTRA_MEDIA_OBJECT", media);
        }

        if (resultCode == 1) {
            bundle.putString("EXTRA_ERROR_MESSAGE", errorMessage);
        }

        resultReceiver.send(resultCode, bundle);
    }

    /**
     * Static so other components can cancel a record by id; FFmpegTaskService and
     * ManagerTaskService both register for this action.
     */
    public static void broadcastCancel(Context context, MediaModels item) {
        if (context != null && item != null) {
            Intent intent = new Intent("ConvertTaskService_Cancel")
                    .setPackage(context.getPackageName())
                    .putExtra("EXTRA_MEDIA_ID", item.getId());
            context.sendBroadcast(intent);
        }
    }
}
