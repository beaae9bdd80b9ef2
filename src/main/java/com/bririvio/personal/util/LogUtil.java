package com.bririvio.personal.util;

/**
 * log打印
 */
public class LogUtil {
	private final static String TAG = "BririVio";

	/**
	 * Everything goes under the one tag "BririVio", with the caller's tag as a prefix, e.g. "Foo |
	 * ERROR | msg".
	 */
	public static void e(String otherTag, String msg) {
		android.util.Log.e(TAG, otherTag + " | ERROR | " + msg);
	}

	public static void i(String otherTag, String msg) {
		android.util.Log.i(TAG, otherTag + " | Info | " + msg);
	}

	public static void w(String otherTag, String msg) {
		android.util.Log.w(TAG, otherTag + " | WARN | " + msg);
	}

}
