package com.talleza.gallery.lib;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees, it should be shown at.
 */
public class RotateBitmap {

	private Bitmap mBitmap;
	private int mRotation;

	public RotateBitmap(Bitmap bitmap, int rotation) {
		mBitmap = bitmap;
		mRotation = rotation % 360;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getRotation() {
		return mRotation;
	}

	/**
	 * Rotates the bitmap about its centre and moves it back so its rotated bounds start at 0,0.
	 * For example, a 100x50 bitmap at 90 degrees ends up 50 wide and 100 high.
	 */
	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if (mRotation != 0) {
			int cx = mBitmap.getWidth() / 2;
			int cy = mBitmap.getHeight() / 2;
			matrix.preTranslate(-cx, -cy);
			matrix.postRotate(mRotation);
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
		}
		return matrix;
	}

	/**
	 * True for a quarter or three-quarter turn, where width and height swap.
	 */
	private boolean isOrientationChanged() {
		return (mRotation / 90) % 2 != 0;
	}

	/**
	 * Height as shown, after the rotation.
	 */
	public int getHeight() {
		if (isOrientationChanged()) {
			return mBitmap.getWidth();
		} else {
			return mBitmap.getHeight();
		}
	}

	/**
	 * Width as shown, after the rotation.
	 */
	public int getWidth() {
		if (isOrientationChanged()) {
			return mBitmap.getHeight();
		} else {
			return mBitmap.getWidth();
		}
	}

	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
