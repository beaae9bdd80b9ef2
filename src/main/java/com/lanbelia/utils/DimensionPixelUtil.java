/*
 * Converts a value given in pixels, dip or sp into pixels using the metrics of the default display
 * of the given context.
 */
package com.lanbelia.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DimensionPixelUtil {
    /**
     * 获得像素单位
     */
    public static final int PX = 0;
    /**
     * 获得密度无关像素单位
     */
    public static final int DIP = 1;
    /**
     * 获得比例像素单位
     */
    public static final int SP = 2;

    public static float getDimensionPixelSize(int unix, float value, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        float rs = 0;
        // PX is returned unchanged. DIP and SP share their numbers with the TypedValue unit
        // constants, so unix is passed straight to applyDimension. For example, DIP 82 at density
        // 2.0 gives 164.
        switch (unix) {
            case PX:
                rs = value;
                break;
            case DIP:
            case SP:
                rs = TypedValue.applyDimension(unix, value, displayMetrics);
                break;
            default:
                throw new IllegalArgumentException("unknow unix");
        }
        return rs;
    }
}
