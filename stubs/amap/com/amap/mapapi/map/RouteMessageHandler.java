// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/**
 * Told by a RouteOverlay when the user drags one of the route's ends (index 0 start, 1 end).
 * The stand-in never sends onRouteEvent: it draws no step markers to tap.
 */
public interface RouteMessageHandler {
	void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint newPoint);

	void onDragBegin(MapView mapView, RouteOverlay overlay, int index, GeoPoint newPoint);

	void onDragEnd(MapView mapView, RouteOverlay overlay, int index, GeoPoint newPoint);

	boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int eventType, int param);
}
