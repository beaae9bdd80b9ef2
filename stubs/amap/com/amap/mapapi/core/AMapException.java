// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.core;

/**
 * Thrown by the SDK's network services, e.g. a route request with a missing end.
 */
public class AMapException extends Exception {
	private static final long serialVersionUID = 1L;

	public AMapException(String message) {
		super(message);
	}
}
