// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A route between two points. The SDK asks the AMap route service; the stand-in's route is the
 * straight line from start to end.
 */
public class Route {
	private final GeoPoint mStartPos;
	private final GeoPoint mTargetPos;

	Route(GeoPoint startPos, GeoPoint targetPos) {
		mStartPos = startPos;
		mTargetPos = targetPos;
	}

	public GeoPoint getStartPos() {
		return mStartPos;
	}

	public GeoPoint getTargetPos() {
		return mTargetPos;
	}

	/**
	 * The two ends of a route request.
	 */
	public static class FromAndTo {
		public GeoPoint mFrom;
		public GeoPoint mTo;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			mFrom = from;
			mTo = to;
		}
	}

	/**
	 * Returns one route, straight from fromAndTo.mFrom to fromAndTo.mTo, whatever the mode (the
	 * app passes 10, driving). Throws when an end is missing.
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode)
			throws AMapException {
		if (fromAndTo.mFrom == null || fromAndTo.mTo == null) {
			throw new AMapException("route needs a start and an end");
		}
		List<Route> routes = new ArrayList<Route>();
		routes.add(new Route(fromAndTo.mFrom, fromAndTo.mTo));
		return routes;
	}
}
