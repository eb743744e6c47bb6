/*
 * Foreground, bindable service that queues conversions by record id in an ExportQueue and tracks
 * the record currently being converted. A start intent with EXTRA_MEDIA_ID queues that id, or
 * cancels it if it also carries ConvertTaskService_Cancel. A cancel broadcast removes the id from
 * the queue. FFMPEG_TASK broadcasts update currentMedia and progress, and both are cleared when
 * the record reaches a finished state.
 */
package com.app.base.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.google.android.utils.language.LBaseService;
import com.minisoft.screenrecorder.R;

import unnamed.ExportQueue;
import unnamed.Logger;

public class ManagerTaskService extends LBaseService {

    /**
     * Created in onCreate, and again in onStartCommand if it is null.
     */
    public ExportQueue taskHandler;

    /**
     * LocalBinder adds no members, so a bound client gets only this object.
     */
    public final IBinder binder = new LocalBinder();

    public MediaModels currentMedia;
    /**
     * Percentage of currentMedia; 0 when no run is being tracked.
     */
    public int progress;

    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    //region overrides

    @Override
    public void onCreate() {
        // Both receivers are registered here and removed in onDestroy. From Android O the
        // placeholder notification (id 1) meets the startForegroundService call made in startTask.
        super.onCreate();
        Logger.e("");

        taskHandler = new ExportQueue(this);
        registerReceiver(cancelReceiver, new IntentFilter("ConvertTaskService_Cancel"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(updateReceiver, new IntentFilter("FFMPEG_TASK"), Context.RECEIVER_NOT_EXPORTED);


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
        Logger.e("");

        unregisterReceiver(cancelReceiver);
        unregisterReceiver(updateReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // An intent carrying the cancel extra goes to cancelTask instead of the queue.
            if (intent.hasExtra("EXTRA_MEDIA_ID") && !intent.hasExtra("ConvertTaskService_Cancel")) {
                if (taskHandler == null) taskHandler = new ExportQueue(this);
                Long mediaId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
                taskHandler.enqueue(mediaId);
            } else if (intent.hasExtra("ConvertTaskService_Cancel")) {
                long mediaId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
                if (taskHandler != null) {
                    taskHandler.cancelTask(mediaId);
                }
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * The id goes into EXTRA_MEDIA_ID, which onStartCommand queues.
     */
    public static void startTask(Context context, Long mediaId) {
        final Intent intent = new Intent(context, ManagerTaskService.class);
        intent.putExtra("EXTRA_MEDIA_ID", mediaId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //endregion

    //region receivers

    public BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        // This is the action FFmpegTaskService.broadcastCancel sends, so one cancel reaches a
        // running conversion there and drops a queued id here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.hasExtra("EXTRA_MEDIA_ID")) {
                    Long mediaId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
                    if (taskHandler != null) {
                        taskHandler.removeFromQueue(mediaId);
                    }
                }
            }
        }


    };

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("FFMPEG_TASK")) {
                    currentMedia = intent.getParcelableExtra("EXTRA_MEDIA_OBJECT");

                    // States -1, 2 (set by abortTask) and 3 (set on success) end a run, so the
                    // record is cleared; any other state keeps its progress.
                    boolean canRemove = currentMedia.taskState == -1 ||
                            currentMedia.taskState == 2 ||
                            currentMedia.taskState == 3;
                    if (canRemove) {
                        currentMedia = null;
                        progress = 0;
                    } else {
                        progress = currentMedia.progress;
                    }
                }
            }
        }
    };

    //endregion
}
