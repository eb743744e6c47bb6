/*
 * On any broadcast it receives, sends a "RunningSerovericeCheck" broadcast carrying the boolean
 * extra "PauseRecording" set to true; failures are only printed.
 */
package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverPauseRecord extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent pauseIntent = new Intent("RunningSerovericeCheck");
			pauseIntent.putExtra("PauseRecording", true);
			context.sendBroadcast(pauseIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
