/*
 * On any broadcast it receives, asks the system to close its dialogs and then opens
 * RecordingActivity with a fixed action type.
 */
package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.base.ui.activities.RecordingActivity;

public class BroadcastReceiverScreenShot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            Intent recordingIntent = new Intent(context, RecordingActivity.class);
            // RecordingActivity gets the value 1340 under "main_floating_action_type"; NEW_TASK is
            // required because a receiver's context is not an activity.
            recordingIntent.putExtra("main_floating_action_type", 1340);
            recordingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(recordingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
