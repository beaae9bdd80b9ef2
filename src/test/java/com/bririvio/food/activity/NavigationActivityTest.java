/*
 * Drives the route screen from a shop page, using a faked device location, and checks the route
 * overlay on the map. setUp fixes the location and starts the application's location service
 * before any screen is built, and the route's start must equal that point. The shop page has to
 * finish loading before its navigation button is tapped. A touch drag on the route's end must then
 * put a new RouteOverlay on the map that ends where the finger lifted and keeps the same start.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.RouteOverlay;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F10: the route from the user to a shop, opened from the shop's page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		// The coordinates 31.381 and 120.981 degrees reappear below as GeoPoint(31381000,
		// 120981000), since GeoPoint holds microdegrees.
		TestSupport.setLocation(31.381, 120.981);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
	}

	@Test
	public void theShopPageRouteRunsFromTheUserToTheShopAndFollowsADraggedEnd() {
		ShopDetialActivity shop = Robolectric.buildActivity(ShopDetialActivity.class,
				new Intent().putExtra("shopid", "1")).setup().get();
		TextView name = (TextView) shop.findViewById(R.id.shop_detial_name);
		TestSupport.waitFor(() -> "老街面馆".equals(name.getText().toString()));
		shop.findViewById(R.id.navigation_button).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
		assertEquals("导航", ((TextView) navigation.findViewById(R.id.text_title_nomal)).getText().toString());

		MapView map = (MapView) navigation.findViewById(R.id.navigation_mapview);
		// Routing is asynchronous, so the test waits until a RouteOverlay is on the map before it
		// reads the route's ends.
		TestSupport.waitFor(() -> route(map) != null);
		assertEquals(new GeoPoint(31381000, 120981000).toString(), route(map).getStartPos().toString());
		assertEquals(new GeoPoint(31388692, 120988469).toString(), route(map).getEndPos().toString());

		// The user drags the shop end of the route elsewhere: it is routed again to there.
		RouteOverlay first = route(map);
		// The end point is converted to screen pixels so the drag starts exactly on it. The
		// expected drop point is taken through the same projection at 40 px right and 40 px down,
		// so the assertion does not depend on the zoom level.
		Point end = map.getProjection().toPixels(first.getEndPos(), null);
		GeoPoint dropped = map.getProjection().fromPixels(end.x + 40, end.y + 40);
		long down = SystemClock.uptimeMillis();
		// A down, one move halfway and an up at the full 40 px offset make the drag; all three
		// events share the same down time.
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, end.x, end.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, end.x + 20, end.y + 20, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, end.x + 40, end.y + 40, 0));
		// Idling the main looper runs whatever the touch handling posted before the new route is
		// awaited.
		shadowOf(Looper.getMainLooper()).idle();
		// Comparing by identity means the wait ends only once a different RouteOverlay instance is
		// on the map.
		TestSupport.waitFor(() -> route(map) != null && route(map) != first);
		assertEquals(dropped.toString(), route(map).getEndPos().toString());
		assertEquals(first.getStartPos().toString(), route(map).getStartPos().toString());
	}

	/**
	 * Returns the first RouteOverlay among the map's overlays, or null when there is none yet.
	 */
	private static RouteOverlay route(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof RouteOverlay) {
				return (RouteOverlay) overlay;
			}
		}
		return null;
	}
}
