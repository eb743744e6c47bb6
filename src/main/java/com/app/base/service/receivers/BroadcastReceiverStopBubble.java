/*
 * On any broadcast it receives, stops FloatingService through ServiceUtils, without reading the
 * context or intent.
 */
package com.app.base.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.base.FloatingService;
import com.blankj.utilcode.util.ServiceUtils;

public class BroadcastReceiverStopBubble extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		ServiceUtils.stopService(FloatingService.class);
	}
}
