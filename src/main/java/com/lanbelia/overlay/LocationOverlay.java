/*
 * Projects the fixed point to screen pixels on every draw, so the marker follows panning and
 * zooming; point and bitmap cannot change after construction.
 */
package com.lanbelia.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;

/**
 * Draws the user's location: the bitmap centred on the point.
 */
public class LocationOverlay extends Overlay {
	private GeoPoint mPoint;
	private Bitmap mBitmap;

	public LocationOverlay(GeoPoint point, Bitmap bitmap) {
		this.mPoint = point;
		this.mBitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = mapView.getProjection().toPixels(mPoint, null);
		// Subtracting half the size centres it: a 40x40 bitmap at pixel (100, 200) starts at (80,
		// 180).
		canvas.drawBitmap(mBitmap, p.x - mBitmap.getWidth() / 2, p.y - mBitmap.getHeight() / 2, null);
	}

}
