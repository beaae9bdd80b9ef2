/*
 * Drives the takeout shop list through its taste, distance and speed sorts, paging and map view.
 * It also holds the helpers the search-result test reuses. rows walks the view tree for item
 * views, name and metric read a row's text views, and pullUp fakes a finger drag past the list's
 * end. The map part finds the shop overlays, taps the first marker's icon and follows its popup to
 * the shop menu activity.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.TakeoutShopMapPopView;
import com.bririvio.food.view.TakeoutStorgeItemView;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.lanbelia.overlay.TakeoutShopOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Job F27: the takeout shops list, its sorts and pages, and the map. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutStorgeActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsShopsByTasteDistanceAndSpeedInPagesAndOpensAMenuFromTheMap() {
		TakeoutStorgeActivity activity = Robolectric.buildActivity(TakeoutStorgeActivity.class).setup().get();
		PullToRefreshWaterView list = activity.findViewById(R.id.taketou_st_refreshview);
		// The default tab is taste order; the first page holds 20 rows, led by the highest-scored
		// shop.
		TestSupport.waitFor(() -> rows(list).size() == 20);
		assertEquals("潮汕粥铺外卖", name(rows(list).get(0)));

		// the next page goes on in the same order (taste); then the end of the data
		pullUp(list);
		// The second page adds five rows, 25 in all.
		TestSupport.waitFor(() -> rows(list).size() == 25);
		// -1 asks for non-increasing values across both pages, so the appended page must continue
		// the first page's order.
		assertSorted(list, -1);
		HashSet<String> names = new HashSet<String>();
		for (TakeoutStorgeItemView row : rows(list)) {
			names.add(name(row));
		}
		assertEquals(25, names.size());
		pullUp(list);
		assertEquals("数据已经加载完", ShadowToast.getTextOfLatestToast());

		// The distance tab reloads from the first page (20 rows) nearest first, so values must not
		// decrease.
		activity.findViewById(R.id.takeout_st_juli_tv).performClick();
		TestSupport.waitFor(() -> rows(list).size() == 20);
		assertSorted(list, 1);
		activity.findViewById(R.id.takeout_st_sudu_tv).performClick();
		// Polling on the first row's name, not the count, is needed because the distance list
		// already has 20 rows before the speed page replaces it.
		TestSupport.waitFor(() -> "沙县小吃外卖".equals(name(rows(list).get(0))));
		assertSorted(list, -1);
		assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.item_takout_type_tv).getVisibility());

		// the map: a marker per shop of the page, centred on the first; its popup opens the menu
		activity.findViewById(R.id.chihuo_title_mapbt).performClick();
		// Advances the main looper clock by two seconds so delayed work posted when the map opens
		// has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.takeout_map_relativelayout).getVisibility());
		MapView map = activity.findViewById(R.id.takeout_mapview);
		List<TakeoutShopOverlay> markers = new ArrayList<TakeoutShopOverlay>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof TakeoutShopOverlay) {
				markers.add((TakeoutShopOverlay) overlay);
			}
		}
		// One TakeoutShopOverlay per shop of the current 20-row page; other overlay types on the
		// map are skipped.
		assertEquals(20, markers.size());
		android.graphics.Point p = map.getProjection().toPixels(markers.get(0).getPoint(0), null);
		// The map is centred on the first shop, so its marker's projected x is within one pixel of
		// half the map width.
		assertEquals(map.getWidth() / 2, p.x, 1);
		int height = activity.getResources().getDrawable(R.drawable.overlayicon).getIntrinsicHeight();
		long t = SystemClock.uptimeMillis();
		// The tap lands half the marker icon's intrinsic height above the point's pixel, hitting
		// the icon's middle when the icon stands on its point. The down and up events are 50 ms
		// apart, like a short tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - height / 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - height / 2, 0));
		TakeoutShopMapPopView pop = null;
		// The popup is added as a child of the map view; the loop keeps the last
		// TakeoutShopMapPopView among the children.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof TakeoutShopMapPopView) {
				pop = (TakeoutShopMapPopView) map.getChildAt(i);
			}
		}
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("沙县小吃外卖", ((TextView) pop.findViewById(R.id.item_overlay_text_name)).getText().toString());
		pop.findViewById(R.id.item_overlay_linear_2).performClick();
		// The popup's second row starts the shop menu screen for this shop, with id 108 carried in
		// the shop_id extra.
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailDeliveryShopActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("108", menu.getStringExtra("shop_id"));
	}

	/** The rows' metric (taste, speed or distance) in order: -1 best first, 1 nearest first. */
	private static void assertSorted(View list, int direction) {
		List<TakeoutStorgeItemView> rows = rows(list);
		for (int i = 1; i < rows.size(); i++) {
			double a = metric(rows.get(i - 1));
			double b = metric(rows.get(i));
			assertTrue(name(rows.get(i - 1)) + " " + a + " before " + name(rows.get(i)) + " " + b,
					direction * (b - a) >= 0);
		}
	}

	/**
	 * Drops the last character, the unit, before parsing, so one parser serves whichever metric
	 * the sort shows.
	 */
	private static double metric(TakeoutStorgeItemView row) {
		String text = ((TextView) row.findViewById(R.id.item_takeout_distancetv)).getText().toString();
		return Double.parseDouble(text.substring(0, text.length() - 1));
	}

	static String name(View row) {
		return ((TextView) row.findViewById(R.id.item_takest_shopname_tv)).getText().toString();
	}

	/**
	 * Returns every TakeoutStorgeItemView under root in depth-first child order, which is the
	 * on-screen row order the order checks rely on.
	 */
	static List<TakeoutStorgeItemView> rows(View root) {
		List<TakeoutStorgeItemView> found = new ArrayList<TakeoutStorgeItemView>();
		collect(root, found);
		return found;
	}

	/**
	 * Stops at an item view without searching inside it, so nested views are never counted as
	 * extra rows.
	 */
	private static void collect(View view, List<TakeoutStorgeItemView> found) {
		if (view instanceof TakeoutStorgeItemView) {
			found.add((TakeoutStorgeItemView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** Scrolls to the end of the list and drags it up past the footer, as a finger does. */
	static void pullUp(PullToRefreshWaterView view) {
		// 1<<20 is 1,048,576 pixels, well beyond the height of a few dozen rows; the idle lets the
		// scroll settle before the drag.
		view.getRefreshableView().scrollTo(0, 1 << 20);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag runs from 80% to 10% of the view's height, so a 1000-pixel view gets y from 800
		// up to 100 in ten 70-pixel steps.
		float y0 = view.getHeight() * 0.8f;
		float y1 = view.getHeight() * 0.1f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50,
					y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y1, 0));
		// Runs the main-looper work the release posts, including the callback that starts the next
		// page load.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
