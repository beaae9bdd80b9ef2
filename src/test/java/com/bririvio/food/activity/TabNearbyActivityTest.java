/*
 * Drives the nearby tab through Robolectric the way a user would. Each test places the device with
 * openAt, waits for the list to fill, then acts with synthetic touches and checks the rows, the
 * map overlays, toasts and started intents. The helpers keep no state of their own: rows and
 * markers re-read the view tree and the overlay list on every call, so they show whatever the last
 * asynchronous load produced. Every touch helper ends by idling the main looper, so handlers
 * posted by a gesture have run before the next assertion.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.RouteOverlay;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.NearByItemView;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.lanbelia.overlay.FoodShopOverlay;
import com.lanbelia.overlay.FoodShopTapOverlay;
import com.lanbelia.overlay.LocationOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs F4 (nearby list), F5 (nearby map) and F6 (search around a pressed point). */
@RunWith(RobolectricTestRunner.class)
public class TabNearbyActivityTest {

	/**
	 * Each test begins only after TestSupport.start has run.
	 */
	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listShowsTheNearestShopsFirstPagesOnAndOpensAShop() {
		TabNearbyActivity nearby = openAt(31.3927, 121.0008);
		List<NearByItemView> rows = rows(nearby);
		// The opening load shows 21 rows, and the pull-up below must add four more to reach 25.
		assertEquals(21, rows.size());
		// The order of the first three rows checks that the list is sorted by nearness to the
		// start point.
		assertEquals("鼎泰丰", name(rows.get(0)));
		assertEquals("粤来粤好", name(rows.get(1)));
		assertEquals("阿婆小吃", name(rows.get(2)));

		pullUp(nearby);
		// Paging is asynchronous, so the test polls until there are 25 rows before it reads the
		// new last row at index 24.
		TestSupport.waitFor(() -> rows(nearby).size() == 25);
		assertEquals("湘味小厨", name(rows(nearby).get(24)));

		// Row 0 is read again after paging, and clicking it still opens the nearest shop's detail
		// with shopid "10".
		rows(nearby).get(0).performClick();
		Intent next = shadowOf(nearby).getNextStartedActivity();
		assertEquals(ShopDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("shopid"));
	}

	@Test
	public void mapShowsAMarkerPerShopWhosePopupOpensTheShopOrTheRouteAndLocatesTheUser() {
		// This start point differs from the list test, so the expected address and the first row
		// differ too.
		TabNearbyActivity nearby = openAt(31.387345, 120.988469);
		MapView map = (MapView) nearby.findViewById(R.id.nearby_mapview);
		TextView address = (TextView) nearby.findViewById(R.id.map_text_up);
		// The address text is filled in asynchronously from the location, and waiting for it means
		// that round trip is done before the map is opened.
		TestSupport.waitFor(() -> "昆山市 玉山镇 人民路88号".equals(address.getText().toString()));

		// The left title button flips from the list to the map, and settle lets the flip finish so
		// the visibility checks see its end state.
		nearby.findViewById(R.id.imagebutton_title_nomal_left).performClick();
		settle();
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.map_relativelayout).getVisibility());
		assertEquals(View.INVISIBLE, nearby.findViewById(R.id.ll_one).getVisibility());
		List<FoodShopOverlay> markers = markers(map);
		// There is one FoodShopOverlay for each loaded shop (21) and exactly one LocationOverlay
		// for the user.
		assertEquals(21, markers.size());
		assertEquals(1, count(map, LocationOverlay.class));

		// Index 20 is the last of the 21 markers, which the popup below shows as shop "21" at
		// 2.7km.
		FoodShopOverlay last = markers.get(20);
		tap(map, last.getPoint(0));
		View popup = nearby.findViewById(R.id.item_overlay_linear_2);
		assertTrue(((View) popup.getParent().getParent()).isShown());
		assertEquals("蟹黄汤包", ((TextView) nearby.findViewById(R.id.item_overlay_text_name)).getText().toString());
		assertEquals("2.7km", ((TextView) nearby.findViewById(R.id.item_overlay_text_distance)).getText().toString());
		// Clicking the popup body opens the shop detail, and the arrow below opens the route
		// screen, both for shop "21".
		popup.performClick();
		Intent shop = shadowOf(nearby).getNextStartedActivity();
		assertEquals(ShopDetialActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("21", shop.getStringExtra("shopid"));
		nearby.findViewById(R.id.item_overlay_image_arrow).performClick();
		Intent route = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NavigationMapActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("21", ((Shop) route.getSerializableExtra("NAVIGATION")).shopid);
		// The route screen is built from the captured intent. Its RouteOverlay starts at the
		// user's position in E6 micro-degrees (31.387345 becomes 31387345) and ends at the tapped
		// marker's point.
		NavigationMapActivity navigation = Robolectric.buildActivity(NavigationMapActivity.class, route).setup().get();
		MapView routeMap = (MapView) navigation.findViewById(R.id.navigation_mapview);
		TestSupport.waitFor(() -> count(routeMap, RouteOverlay.class) == 1);
		RouteOverlay line = (RouteOverlay) routeMap.getOverlays().get(0);
		assertEquals("31387345,120988469", line.getStartPos().toString());
		assertEquals(last.getPoint(0).toString(), line.getEndPos().toString());

		// The user walks elsewhere; the locate button centres there and names the place.
		TestSupport.setLocation(31.381, 120.981);
		// Idling delivers the posted location change before the locate button is pressed.
		idle();
		nearby.findViewById(R.id.map_button_bottom).performClick();
		// 31.381 degrees times 1e6 gives 31381000, the E6 latitude of the map centre after it
		// recentres.
		assertEquals(31381000, map.getMapCenter().getLatitudeE6());
		TestSupport.waitFor(() -> "昆山市 开发区 前进东路1号".equals(address.getText().toString()));
		// Locating again must replace the user marker, not add one, so there is still only one
		// LocationOverlay.
		assertEquals(1, count(map, LocationOverlay.class));
	}

	@Test
	public void longPressDropsAPointShowsItsAddressAndListsTheShopsAroundIt() {
		// From this start point the nearest shop differs from the one in the list test.
		TabNearbyActivity nearby = openAt(31.387345, 120.988469);
		assertEquals("老街面馆", name(rows(nearby).get(0)));
		nearby.findViewById(R.id.imagebutton_title_nomal_left).performClick();
		settle();
		MapView map = (MapView) nearby.findViewById(R.id.nearby_mapview);
		// 30 pixels east of shop 10 (鼎泰丰), clear of its marker: about 500 m at this zoom.
		Point shop10 = map.getProjection().toPixels(markers(map).get(9).getPoint(0), null);
		// fromPixels turns the point 30 px east, at the same y, back into a GeoPoint. Searching
		// around it makes shop 10 the nearest.
		GeoPoint target = map.getProjection().fromPixels(shop10.x + 30, shop10.y);

		longPress(map, target);
		// The list is rebuilt around the pressed point, and polling is needed because that search
		// is asynchronous.
		TestSupport.waitFor(() -> "鼎泰丰".equals(name(rows(nearby).get(0))));
		assertEquals("苏帮菜馆", name(rows(nearby).get(1)));
		// The long press drops exactly one FoodShopTapOverlay on the map.
		assertEquals(1, count(map, FoodShopTapOverlay.class));
		TextView poi = (TextView) nearby.findViewById(R.id.PoiName);
		TestSupport.waitFor(() -> "昆山市 玉山镇 朝阳东路109号".equals(poi.getText().toString()));

		View closer = nearby.findViewById(R.id.ImageButtonRight);
		// Tapping the dropped point shows its bubble, and that bubble's right button removes the
		// tap overlay, leaving none.
		tap(map, target);
		assertTrue(closer.isShown());
		closer.performClick();
		assertEquals(0, count(map, FoodShopTapOverlay.class));
	}

	@Test
	public void pagingStopsAtTheLastShop() {
		TabNearbyActivity nearby = openAt(31.387345, 120.988469);
		// The first pull-down only shows what the opening load brought.
		pullDown(nearby);
		// After the pull-down, the first pull-up brings the second page and the total reaches 25.
		pullUp(nearby);
		TestSupport.waitFor(() -> rows(nearby).size() == 25);

		// Resetting here makes the toast read below come only from the second pull-up.
		ShadowToast.reset();
		pullUp(nearby);
		// Once all 25 are loaded, a further pull-up shows only the end-of-data toast and adds no
		// rows.
		assertEquals("数据已全部加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(25, rows(nearby).size());
	}

	/**
	 * Keeps the map's overlay order, so the indices the tests use (9, 20) are positions among the
	 * shop markers only.
	 */
	private static List<FoodShopOverlay> markers(MapView map) {
		List<FoodShopOverlay> markers = new ArrayList<FoodShopOverlay>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof FoodShopOverlay) {
				markers.add((FoodShopOverlay) overlay);
			}
		}
		return markers;
	}

	/**
	 * isInstance also counts subclasses of kind, not just exact matches.
	 */
	private static int count(MapView map, Class<?> kind) {
		int n = 0;
		for (Overlay overlay : map.getOverlays()) {
			if (kind.isInstance(overlay)) {
				n++;
			}
		}
		return n;
	}

	/** Lets the list/map flip run to its end. */
	private static void settle() {
		// Advances the main looper clock by two seconds, running every delayed message that falls
		// due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A quick finger tap just above a point (markers stand on their point). */
	private static void tap(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		long down = SystemClock.uptimeMillis();
		// Both events share one down time, and the up comes 50 ms later, well under the long-press
		// timeout, so the map sees a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		idle();
	}

	/** A finger held on a point past the long-press time. */
	private static void longPress(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// The clock is moved past the long-press timeout plus a 200 ms margin while the finger is
		// still down, so the long-press callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		long up = SystemClock.uptimeMillis();
		// The up event uses the clock value after the wait, so the gesture spans the whole hold.
		map.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, p.x, p.y, 0));
		idle();
	}

	/** Puts the device at a place, stores it as the splash does, and opens the nearby tab. */
	private static TabNearbyActivity openAt(double lat, double lng) {
		TestSupport.setLocation(lat, lng);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
		TabNearbyActivity nearby = Robolectric.buildActivity(TabNearbyActivity.class).setup().get();
		// Returns only once at least one row is shown, so callers never assert on a list that has
		// not loaded yet.
		TestSupport.waitFor(() -> !rows(nearby).isEmpty());
		return nearby;
	}

	private static List<NearByItemView> rows(TabNearbyActivity nearby) {
		List<NearByItemView> rows = new ArrayList<NearByItemView>();
		// Collects only the NearByItemView children present in the view tree under the
		// pull-to-refresh view, not the adapter's count.
		collect(nearby.findViewById(R.id.listview_guide_question), rows);
		return rows;
	}

	/**
	 * Walks the tree depth first. A NearByItemView is taken whole, and its own children are not
	 * searched.
	 */
	private static void collect(View view, List<NearByItemView> rows) {
		if (view instanceof NearByItemView) {
			rows.add((NearByItemView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), rows);
			}
		}
	}

	private static String name(NearByItemView row) {
		return ((TextView) row.findViewById(R.id.nearby_item_textview_name)).getText().toString();
	}

	/** Scrolls the list to its end and drags it up, as a finger does. */
	private static void pullUp(TabNearbyActivity nearby) {
		PullToRefreshWaterView list = (PullToRefreshWaterView) nearby.findViewById(R.id.listview_guide_question);
		// Integer.MAX_VALUE / 2 is far beyond any content height, so the scroll always reaches the
		// end of the list.
		list.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
		idle();
		// Dragging upward from y 400 to 100 at the bottom of the list asks for the next page.
		drag(list, 400, 100);
	}

	/** Scrolls the list to its top and drags it down. */
	private static void pullDown(TabNearbyActivity nearby) {
		PullToRefreshWaterView list = (PullToRefreshWaterView) nearby.findViewById(R.id.listview_guide_question);
		list.getRefreshableView().scrollTo(0, 0);
		idle();
		// Dragging downward from y 100 to 400 at the top of the list asks for a refresh.
		drag(list, 100, 400);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag from y0 to y1 in ten steps. */
	private static void drag(View view, float y0, float y1) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Linear steps: from 400 to 100, step 1 gives 370 and step 10 gives exactly 100.
			float y = y0 + (y1 - y0) * i / 10;
			// Moves are 10 ms apart, and the up event at 120 ms comes after the last move at 100
			// ms.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y1, 0));
		idle();
	}
}
