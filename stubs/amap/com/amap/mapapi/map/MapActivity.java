// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import android.app.Activity;

/**
 * Base of the screens that hold a MapView. In the SDK it runs the map engine; the stand-in's
 * MapView needs nothing from its Activity, so this is a plain Activity.
 */
public class MapActivity extends Activity {
	public static final int MAP_MODE_VECTOR = 1;

	/**
	 * Chooses vector or bitmap tiles, before super.onCreate. The stand-in draws no tiles, so every
	 * mode looks the same.
	 */
	public void setMapMode(int mode) {
	}
}
