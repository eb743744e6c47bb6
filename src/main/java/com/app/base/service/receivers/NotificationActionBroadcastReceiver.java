package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.base.ui.activities.RecordingActivity;

/**
 * The idle notification's buttons (screenshot 1340, video 1341, more 1346): starts RecordingActivity
 * with the button's action, as BroadcastReceiverScreenShot does for 1340.
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Closes the notification shade so RecordingActivity appears above it.
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            Intent recordingIntent = new Intent(context, RecordingActivity.class);
            recordingIntent.putExtra("main_floating_action_type", intent.getIntExtra("action_from_notification", -1));
            recordingIntent.putExtra("is_from_noti_option", intent.getBooleanExtra("is_from_noti_option", false));
            recordingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(recordingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
