/*
 * Shows a toast at once with LENGTH_LONG or LENGTH_SHORT; the int overloads take a string resource
 * id, not a number to display.
 */
package com.bririvio.personal.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void longToast(Context ctx, int text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	public static void longToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	public static void shortToast(Context ctx, int text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

}
