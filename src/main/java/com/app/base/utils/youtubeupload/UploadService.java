package com.app.base.utils.youtubeupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.api.services.youtube.YouTubeScopes;

/**
 * Uploads a video to YouTube (data: the file; extras accountName, name, desc, categoryId,
 * duration in seconds) and reports in a notification. Bare: the upload issue (14) writes the
 * upload.
 */
public class UploadService extends Service {
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
