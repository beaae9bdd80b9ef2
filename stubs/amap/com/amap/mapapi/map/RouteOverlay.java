// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;

/**
 * Draws a route on the map: its line and a round marker on each end (green start, red end). Either
 * marker can be dragged; the registered RouteMessageHandler hears the drag, and getStartPos and
 * getEndPos give the moved ends.
 */
public class RouteOverlay extends Overlay {
	private static final int START = 0;
	private static final int END = 1;

	private GeoPoint mStartPos;
	private GeoPoint mEndPos;
	private RouteMessageHandler mHandler;
	private final float mRadius;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** START or END while that marker is dragged, else -1. */
	private int mDragIndex = -1;

	public RouteOverlay(Activity activity, Route route) {
		mStartPos = route.getStartPos();
		mEndPos = route.getTargetPos();
		float density = activity.getResources().getDisplayMetrics().density;
		mRadius = 10 * density;
		mLinePaint.setColor(0xCC2A6FD6);
		mLinePaint.setStrokeWidth(5 * density);
	}

	public void registerRouteMessage(RouteMessageHandler handler) {
		mHandler = handler;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	public void removeFromMap(MapView mapView) {
		mapView.getOverlays().remove(this);
		mapView.invalidate();
	}

	public GeoPoint getStartPos() {
		return mStartPos;
	}

	public GeoPoint getEndPos() {
		return mEndPos;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point start = mapView.getProjection().toPixels(mStartPos, null);
		Point end = mapView.getProjection().toPixels(mEndPos, null);
		canvas.drawLine(start.x, start.y, end.x, end.y, mLinePaint);
		mPointPaint.setColor(0xFF2E9E44);
		canvas.drawCircle(start.x, start.y, mRadius, mPointPaint);
		mPointPaint.setColor(0xFFD03030);
		canvas.drawCircle(end.x, end.y, mRadius, mPointPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		GeoPoint point = mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isNear(mapView, mEndPos, event)) {
				mDragIndex = END;
			} else if (isNear(mapView, mStartPos, event)) {
				mDragIndex = START;
			} else {
				return false;
			}
			if (mHandler != null) {
				mHandler.onDragBegin(mapView, this, mDragIndex, point);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (mDragIndex == -1) {
				return false;
			}
			int index = mDragIndex;
			if (index == START) {
				mStartPos = point;
			} else {
				mEndPos = point;
			}
			mapView.invalidate();
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				if (mHandler != null) {
					mHandler.onDrag(mapView, this, index, point);
				}
			} else {
				mDragIndex = -1;
				if (mHandler != null) {
					mHandler.onDragEnd(mapView, this, index, point);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragIndex = -1;
			return false;
		}
		return false;
	}

	private boolean isNear(MapView mapView, GeoPoint pos, MotionEvent event) {
		Point p = mapView.getProjection().toPixels(pos, null);
		float dx = event.getX() - p.x;
		float dy = event.getY() - p.y;
		// Twice the marker radius, so a finger can catch it.
		return dx * dx + dy * dy <= 4 * mRadius * mRadius;
	}
}
