package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverStopRecord extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent intent2 = new Intent("RunningSerovericeCheck");
			// Signals a stop only through the ShowFloating flag; no stop-specific extra is sent.
			intent2.putExtra("ShowFloating", true);
			context.sendBroadcast(intent2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
