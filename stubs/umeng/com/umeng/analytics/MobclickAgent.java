// Stand-in for Umeng analytics (com.umeng.analytics), which cannot be had: the statics the app calls, doing nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Umeng's page and event statistics. The stand-in records nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEventBegin(Context context, String eventId) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}
}
