/*
 * On any broadcast it receives, sends a "RunningSerovericeCheck" broadcast with the boolean extra
 * "ShowFloating" set to true; it adds no stop extra itself.
 */
package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverStopRecord extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent showIntent = new Intent("RunningSerovericeCheck");
			showIntent.putExtra("ShowFloating", true);
			context.sendBroadcast(showIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
