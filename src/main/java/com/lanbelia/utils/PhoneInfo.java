package com.lanbelia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PhoneInfo {

	/**
	 * The value of the application meta-data named key (the install channel, e.g.
	 * "UMENG_CHANNEL"). Gives "" when it is missing, never null.
	 */
	public static String getChanel(Context context, String key) {
		String channel = null;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				channel = metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel == null ? "" : channel;
	}
}
