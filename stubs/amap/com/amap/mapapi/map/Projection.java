// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

/**
 * Converts between screen pixels of the MapView and positions. The stand-in's projection is
 * linear around the map centre: at zoom z a pixel spans 360 / (256 * 2^z) degrees both ways, e.g.
 * about 43 microdegrees at zoom 15.
 */
public class Projection {
	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Microdegrees per pixel at the current zoom level.
	 */
	static double scale(int zoom) {
		return 360e6 / (256 * Math.pow(2, zoom));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getMapCenter();
		double scale = scale(mMapView.getZoomLevel());
		int lon = center.getLongitudeE6() + (int) Math.round((x - mMapView.getWidth() / 2.0) * scale);
		int lat = center.getLatitudeE6() - (int) Math.round((y - mMapView.getHeight() / 2.0) * scale);
		return new GeoPoint(lat, lon);
	}

	/**
	 * Fills out, or a new Point when out is null, with the pixel of the given position.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mMapView.getMapCenter();
		double scale = scale(mMapView.getZoomLevel());
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (in.getLongitudeE6() - center.getLongitudeE6()) / scale);
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (in.getLatitudeE6() - center.getLatitudeE6()) / scale);
		return out;
	}
}
