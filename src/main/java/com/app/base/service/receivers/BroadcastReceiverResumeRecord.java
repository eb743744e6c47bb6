/*
 * On any broadcast it receives, sends a "RunningSerovericeCheck" broadcast carrying the boolean
 * extra "ResumeRecording" set to true; failures are only printed.
 */
package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverResumeRecord extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent resumeIntent = new Intent("RunningSerovericeCheck");
			resumeIntent.putExtra("ResumeRecording", true);
			context.sendBroadcast(resumeIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
