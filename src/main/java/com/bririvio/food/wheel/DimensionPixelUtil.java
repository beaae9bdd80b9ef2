/*
 * Converts a size in px, dip or sp into pixels, using the metrics of the default display reached
 * through the context's window service.
 */
package com.bririvio.food.wheel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DimensionPixelUtil {
	/**
	 * px单位
	 */
	public static final int PX = 0;
	/**
	 * 密度单位
	 */
	public static final int DIP = 1;
	/**
	 * 文本字体大小单位
	 */
	public static final int SP = 2;

	/**
	 * 获取DIP,SP,PX之间的转换值
	 */
	public static float getDimensionPixelSize(int unit, float value,
			Context context) {
		float result = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		switch (unit) {
		case PX:
			// Pixel values need no scaling and come back unchanged.
			result = value;
			break;
		case DIP:
		case SP:
			// The unit constants match TypedValue's PX, DIP and SP codes (0, 1, 2), so unit passes
			// straight through; for example, 10 dip at density 2.0 gives 20.
			result = TypedValue.applyDimension(unit, value, metrics);
			break;
		default:
			// Any other unit code throws.
			throw new IllegalArgumentException("unknow unix");
		}
		return result;
	}
}
