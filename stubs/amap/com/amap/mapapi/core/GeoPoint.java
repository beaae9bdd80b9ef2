// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.core;

/**
 * A position in microdegrees (degrees times 1e6), e.g. latitude 31.385 is 31385000.
 */
public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}

	@Override
	public String toString() {
		return mLatitudeE6 + "," + mLongitudeE6;
	}
}
