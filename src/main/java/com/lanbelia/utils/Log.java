/*
 * Wraps android.util.Log for info and error messages. The one-argument forms use the fixed app
 * tag, and the two-argument forms take the caller's tag.
 */
package com.lanbelia.utils;

public class Log {
    public static final String TAG = "bririvio_food";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

}
