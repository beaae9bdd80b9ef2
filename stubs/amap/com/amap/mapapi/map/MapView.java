// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: a plain ViewGroup that draws a blank grid of the area around its centre, then its
 * overlays in list order, then its child views, each placed at the position of its LayoutParams.
 * A drag pans, a quick tap is offered to the overlays (topmost first), and a listener set with
 * setOnTouchListener sees every touch before the map does.
 */
public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;
	/** Grid line spacing in pixels. */
	private static final int GRID = 128;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	// The SDK starts on Beijing.
	private GeoPoint mCenter = new GeoPoint(39909230, 116397428);
	private int mZoom = 12;
	/** A span asked for before the view had a size, applied once it has one. */
	private int[] mPendingSpan;
	private ZoomControls mZoomControls;
	private final Paint mGridPaint = new Paint();
	private final int mTouchSlop;

	private Overlay mTouchOverlay;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mGridPaint.setColor(0xFFDDD8CE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return mController;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/**
	 * The live list: overlays added or removed here are drawn from the next redraw on.
	 */
	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	/**
	 * Shows or hides + and - buttons at the bottom right.
	 */
	public void setBuiltInZoomControls(boolean on) {
		if (on && mZoomControls == null) {
			mZoomControls = new ZoomControls(getContext());
			mZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mController.zoomIn();
				}
			});
			mZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mController.zoomOut();
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					null, Gravity.BOTTOM | Gravity.RIGHT);
			lp.x = getWidth();
			lp.y = getHeight();
			addView(mZoomControls, lp);
		} else if (!on && mZoomControls != null) {
			removeView(mZoomControls);
			mZoomControls = null;
		}
	}

	void moveTo(GeoPoint center, int zoom) {
		mCenter = center;
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		requestLayout();
		invalidate();
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() == 0 || getHeight() == 0) {
			mPendingSpan = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM && (Math.abs(lonSpanE6) / Projection.scale(zoom) > getWidth()
				|| Math.abs(latSpanE6) / Projection.scale(zoom) > getHeight())) {
			zoom--;
		}
		moveTo(mCenter, zoom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mZoomControls != null) {
			LayoutParams lp = (LayoutParams) mZoomControls.getLayoutParams();
			lp.x = w;
			lp.y = h;
		}
		if (mPendingSpan != null && w > 0 && h > 0) {
			int[] span = mPendingSpan;
			mPendingSpan = null;
			zoomToSpan(span[0], span[1]);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A child sits at the pixel of its point (or at the view's top left when the point is null),
	 * moved by its x and y; its alignment names which of its own edges or centres lies there.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		android.graphics.Point p = new android.graphics.Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int x = lp.x;
			int y = lp.y;
			if (lp.point != null) {
				mProjection.toPixels(lp.point, p);
				x += p.x;
				y += p.y;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= width / 2;
			} else if (horizontal == Gravity.RIGHT) {
				x -= width;
			}
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (vertical == Gravity.CENTER_VERTICAL) {
				y -= height / 2;
			} else if (vertical == Gravity.BOTTOM) {
				y -= height;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		// Grid lines on whole multiples of the spacing, so they move with the map.
		double scale = Projection.scale(mZoom);
		double step = GRID * scale;
		GeoPoint topLeft = mProjection.fromPixels(0, 0);
		android.graphics.Point p = new android.graphics.Point();
		for (double lon = Math.ceil(topLeft.getLongitudeE6() / step) * step; ; lon += step) {
			mProjection.toPixels(new GeoPoint(mCenter.getLatitudeE6(), (int) lon), p);
			if (p.x > getWidth()) {
				break;
			}
			canvas.drawLine(p.x, 0, p.x, getHeight(), mGridPaint);
		}
		for (double lat = Math.floor(topLeft.getLatitudeE6() / step) * step; ; lat -= step) {
			mProjection.toPixels(new GeoPoint((int) lat, mCenter.getLongitudeE6()), p);
			if (p.y > getHeight()) {
				break;
			}
			canvas.drawLine(0, p.y, getWidth(), p.y, mGridPaint);
		}
		for (int i = 0; i < mOverlays.size(); i++) {
			mOverlays.get(i).draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchOverlay = null;
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTouchEvent(event, this)) {
					mTouchOverlay = mOverlays.get(i);
					return true;
				}
			}
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchOverlay != null) {
				mTouchOverlay.onTouchEvent(event, this);
				return true;
			}
			if (!mDragging && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
				mDragging = true;
			}
			if (mDragging) {
				moveTo(mProjection.fromPixels((int) (getWidth() / 2 + mLastX - x),
						(int) (getHeight() / 2 + mLastY - y)), mZoom);
				mLastX = x;
				mLastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchOverlay != null) {
				mTouchOverlay.onTouchEvent(event, this);
				mTouchOverlay = null;
				return true;
			}
			// A press held past the long-press time is the app's long press, not a tap.
			if (!mDragging && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
				GeoPoint point = mProjection.fromPixels((int) x, (int) y);
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onTap(point, this)) {
						break;
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchOverlay != null) {
				mTouchOverlay.onTouchEvent(event, this);
				mTouchOverlay = null;
			}
			return true;
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.LEFT | Gravity.TOP);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.LEFT | Gravity.TOP);
	}

	/**
	 * Places a child view at a position: point (null for the view's top left), x and y pixel
	 * offsets from it, and alignment as Gravity bits.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
