// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/**
 * Moves and zooms its MapView. The stand-in moves at once; animateTo does not animate.
 */
public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Returns the level actually set, kept between MapView.MIN_ZOOM and MapView.MAX_ZOOM.
	 */
	public int setZoom(int zoomLevel) {
		mMapView.moveTo(mMapView.getMapCenter(), zoomLevel);
		return mMapView.getZoomLevel();
	}

	public void setCenter(GeoPoint point) {
		mMapView.moveTo(point, mMapView.getZoomLevel());
	}

	public void animateTo(GeoPoint point) {
		mMapView.moveTo(point, mMapView.getZoomLevel());
	}

	/**
	 * Zooms in as far as a span of latSpanE6 by lonSpanE6 microdegrees still fits the view; the
	 * centre stays.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapView.zoomToSpan(latSpanE6, lonSpanE6);
	}

	public boolean zoomIn() {
		int zoom = mMapView.getZoomLevel();
		return setZoom(zoom + 1) != zoom;
	}

	public boolean zoomOut() {
		int zoom = mMapView.getZoomLevel();
		return setZoom(zoom - 1) != zoom;
	}
}
