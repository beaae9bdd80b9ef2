package com.bririvio.personal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形的imagview
 * 
 */
public class CircularImage extends MaskedImage {
	private final static int PAINT_FLAG = Paint.ANTI_ALIAS_FLAG;
	private final static int PAINT_COLOR = 0xff000000;

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns a view-sized bitmap with an opaque black oval inscribed in the bounds, so a square
	 * view gives a circle. Call only after layout: a zero width or height makes
	 * Bitmap.createBitmap throw.
	 */
	@Override
	public Bitmap createMask() {
		int width = getWidth();
		int height = getHeight();

		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(PAINT_FLAG);
		paint.setColor(PAINT_COLOR);
		float fwidth = getWidth();
		float fheight = getHeight();
		RectF rect = new RectF(0, 0, fwidth, fheight);
		canvas.drawOval(rect, paint);
		return mask;
	}
}
