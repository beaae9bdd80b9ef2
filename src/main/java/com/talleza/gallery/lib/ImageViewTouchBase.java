package com.talleza.gallery.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows one bitmap through a matrix: a base matrix fits the bitmap into the view,
 * and a supplementary matrix holds the user's zoom and pan on top of it.
 */
public class ImageViewTouchBase extends ImageView implements IDisposable {

	/**
	 * The fit never enlarges a small bitmap more than twice.
	 */
	protected static final float MAX_FIT_SCALE = 2.0f;

	/**
	 * Delay between the steps of an animated zoom, about one frame.
	 */
	private static final int ANIMATION_STEP_MS = 16;

	/** Fits the bitmap into the view */
	protected Matrix mBaseMatrix = new Matrix();
	/** Zoom and pan applied by the user */
	protected Matrix mSuppMatrix = new Matrix();
	protected final Matrix mDisplayMatrix = new Matrix();
	protected final float[] mMatrixValues = new float[9];
	protected Handler mHandler = new Handler();
	/**
	 * A bitmap set before the first layout waits here until the view has a size.
	 */
	protected Runnable mOnLayoutRunnable = null;
	protected float mMaxZoom;
	protected int mThisWidth = -1;
	protected int mThisHeight = -1;
	protected RotateBitmap mBitmapDisplayed = new RotateBitmap(null, 0);

	/**
	 * Set by a pan that pushes against the left or right edge of the image, cleared by a pan that
	 * still moves it. ImageViewTouch reads it on release to let the switcher page while zoomed.
	 */
	boolean nextPic = false;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
		if (mBitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageBitmap(bm, 0);
	}

	protected void setImageBitmap(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		mBitmapDisplayed = new RotateBitmap(bitmap, rotation);
	}

	/**
	 * Shows the bitmap at the given rotation; reset also drops the current zoom and pan.
	 */
	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		setImageRotateBitmapReset(new RotateBitmap(bitmap, rotation), reset);
	}

	public void setImageRotateBitmapReset(final RotateBitmap bitmap, final boolean reset) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageRotateBitmapReset(bitmap, reset);
				}
			};
			return;
		}

		if (bitmap.getBitmap() != null) {
			getProperBaseMatrix(bitmap, mBaseMatrix);
			setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
		} else {
			mBaseMatrix.reset();
			setImageBitmap(null);
		}

		if (reset) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		mMaxZoom = maxZoom();
	}

	public Bitmap getDisplayBitmap() {
		return mBitmapDisplayed.getBitmap();
	}

	/**
	 * Recycles the shown bitmap and clears the view.
	 */
	@Override
	public void dispose() {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			mBitmapDisplayed.recycle();
		}
		setImageRotateBitmapReset(new RotateBitmap(null, 0), true);
	}

	/**
	 * Fits the rotated bitmap inside the view and centres it, enlarging at most MAX_FIT_SCALE.
	 */
	protected void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();

		float widthScale = Math.min(viewWidth / w, MAX_FIT_SCALE);
		float heightScale = Math.min(viewHeight / h, MAX_FIT_SCALE);
		float scale = Math.min(widthScale, heightScale);

		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * The largest zoom is four times the factor by which the bitmap exceeds the view, so a bitmap
	 * as big as the view may be zoomed to 4x.
	 */
	protected float maxZoom() {
		if (mBitmapDisplayed.getBitmap() == null) {
			return 1F;
		}
		float fw = (float) mBitmapDisplayed.getWidth() / (float) mThisWidth;
		float fh = (float) mBitmapDisplayed.getHeight() / (float) mThisHeight;
		return Math.max(fw, fh) * 4;
	}

	public float getMaxZoom() {
		return mMaxZoom;
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * The user's zoom: 1 when the bitmap is just fitted.
	 */
	public float getScale() {
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}

	/**
	 * Bounds of the bitmap in view coordinates, or null without a bitmap.
	 */
	protected RectF getBitmapRect() {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Centres a side smaller than the view, otherwise closes any gap between an image edge and
	 * the view edge.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		RectF rect = getBitmapRect();
		if (rect == null) {
			return;
		}
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			if (rect.height() < mThisHeight) {
				deltaY = (mThisHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < mThisHeight) {
				deltaY = mThisHeight - rect.bottom;
			}
		}
		if (horizontal) {
			if (rect.width() < mThisWidth) {
				deltaX = (mThisWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < mThisWidth) {
				deltaX = mThisWidth - rect.right;
			}
		}
		if (deltaX != 0 || deltaY != 0) {
			postTranslate(deltaX, deltaY);
		}
	}

	protected void postTranslate(float deltaX, float deltaY) {
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Called after every zoom step with the new scale.
	 */
	protected void onZoom(float scale) {
	}

	/**
	 * Zooms about the given view point at once, capped at the maximum zoom.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		onZoom(getScale());
		center(true, true);
	}

	/**
	 * Zooms about the given view point over durationMs, easing out.
	 */
	protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final long startTime = SystemClock.uptimeMillis();
		final float oldScale = getScale();
		final float deltaScale = scale - oldScale;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				float newScale = Cubic.easeOut(currentMs, 0, deltaScale, durationMs);
				zoomTo(oldScale + newScale, centerX, centerY);
				if (currentMs < durationMs) {
					mHandler.postDelayed(this, ANIMATION_STEP_MS);
				}
			}
		});
	}

	/**
	 * Animated zoom about the centre of the view.
	 */
	public void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F, durationMs);
	}

	/**
	 * Pans the image, stopping each edge at the view edge. Not View.scrollBy: the view itself
	 * does not scroll.
	 */
	public void scrollBy(float x, float y) {
		RectF rect = getBitmapRect();
		if (rect == null) {
			return;
		}
		float dx = x;
		if (rect.width() <= mThisWidth) {
			dx = 0;
		} else if (x > 0) {
			dx = Math.max(0, Math.min(x, -rect.left));
		} else if (x < 0) {
			dx = Math.min(0, Math.max(x, mThisWidth - rect.right));
		}
		float dy = y;
		if (rect.height() <= mThisHeight) {
			dy = 0;
		} else if (y > 0) {
			dy = Math.max(0, Math.min(y, -rect.top));
		} else if (y < 0) {
			dy = Math.min(0, Math.max(y, mThisHeight - rect.bottom));
		}
		nextPic = x != 0 && dx != x;
		postTranslate(dx, dy);
		center(true, true);
	}
}
