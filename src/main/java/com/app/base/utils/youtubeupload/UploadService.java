/*
 * Runs each upload as a foreground service. onStartCommand posts an ongoing notification, then on
 * an io thread builds an authorised YouTube client for the named account, inserts the video with
 * its file and updates the same notification with progress and the result. The notification
 * builder is shared by the start and the worker, and every upload uses one notification id, so a
 * later upload writes over an earlier one's notification.
 */
package com.app.base.utils.youtubeupload;

import android.accounts.Account;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.Arrays;

import io.reactivex.schedulers.Schedulers;
import unnamed.LiveEndpoints;
import unnamed.Logger;

/**
 * Uploads a video to YouTube (data: the file; extras accountName, name, desc, categoryId, "0" for
 * none, duration in seconds) through the YouTube Data API's videos.insert (resumable) at the
 * live_api_url setting, reporting the progress and the result in a notification.
 */
public class UploadService extends Service {
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE};
    public static final int NOTIFICATION_ID = 1124;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel exists before anything is posted on it. Below API 26 there are no channels,
        // and the id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("upload", getString(R.string.txt_upload), NotificationManager.IMPORTANCE_LOW));
        String title = intent.getStringExtra("name");
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "upload")
                .setSmallIcon(R.drawable.ic_notification).setContentTitle(getString(R.string.txt_uploading)).setContentText(title)
                .setOngoing(true).setProgress(100, 0, false);
        // Foreground is entered here, before the upload begins on another thread.
        startForeground(NOTIFICATION_ID, notification.build());
        Schedulers.io().scheduleDirect(() -> {
            try {
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES))
                        .setSelectedAccount(new Account(intent.getStringExtra("accountName"), "com.google"));
                YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                        .setRootUrl(LiveEndpoints.api()).setApplicationName(getString(R.string.app_name)).build();
                VideoSnippet snippet = new VideoSnippet().setTitle(title).setDescription(intent.getStringExtra("desc"));
                // Any other value, including a missing extra (null), is set as the category.
                if (!"0".equals(intent.getStringExtra("categoryId")))
                    snippet.setCategoryId(intent.getStringExtra("categoryId"));
                // The privacy is fixed to public here.
                YouTube.Videos.Insert insert = youtube.videos().insert(Arrays.asList("snippet", "status"),
                        new Video().setSnippet(snippet).setStatus(new VideoStatus().setPrivacyStatus("public")),
                        new FileContent("video/*", new File(intent.getData().getPath())));
                insert.getMediaHttpUploader().setProgressListener(uploader -> {
                    // Only in-progress callbacks update the bar. Example: a progress of 0.375
                    // gives 37 of 100.
                    if (uploader.getUploadState() == com.google.api.client.googleapis.media.MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS)
                        manager.notify(NOTIFICATION_ID, notification.setProgress(100, (int) (uploader.getProgress() * 100), false).build());
                });
                insert.execute();
                notification.setContentTitle(getString(R.string.txt_upload_done));
            } catch (Exception e) {
                Logger.e(e);
                notification.setContentTitle(getString(R.string.txt_upload_failed));
            }
            // stopForeground(false) leaves the notification up, so the final notify changes it in
            // place. It is no longer ongoing, progress 0 of 0 removes the bar, and the title shows
            // done or failed.
            stopForeground(false);
            manager.notify(NOTIFICATION_ID, notification.setOngoing(false).setProgress(0, 0, false).build());
            // Stopping with this startId ends the service only if no later start has arrived, so a
            // newer upload keeps it running.
            stopSelf(startId);
        });
        // Not sticky: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
