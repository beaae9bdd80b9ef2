package com.bririvio.food.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririvio.personal.db.AppSettingDB;

/**
 * Starts the message push service when the device has booted, unless push is switched off.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppSettingDB.getInstance(context).getPushServerOpen()) {
			context.startService(new Intent(context, MessagePushServiceO.class));
		}
	}

}
