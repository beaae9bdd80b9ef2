// Stand-in for Umeng analytics (com.umeng.common), which cannot be had: its log helper, handing on to android.util.Log.
package com.umeng.common;

/**
 * Umeng's logger; the stand-in writes to the Android log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
