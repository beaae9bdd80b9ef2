// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.core;

/**
 * One marker of an ItemizedOverlay: its position, a title and a snippet.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
