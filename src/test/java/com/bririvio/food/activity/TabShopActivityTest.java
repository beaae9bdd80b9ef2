/*
 * Tests the shop search reached from the nearby tab. setUp places the device and starts location
 * for every test. openFromNearby clicks the nearby tab's search icon, builds the search screen
 * from the captured intent and waits until districts and hot circles have loaded. follow repeats
 * the same click, intent-check and build step for any target. names and collect read shop names
 * from the NearByItemView rows of whichever result screen is given.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.NearByItemView;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.lanbelia.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job F7: shop search by keyword and district, hot districts, sorting. */
@RunWith(RobolectricTestRunner.class)
public class TabShopActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		// Every test starts at the same place, so the result lists and their order are repeatable.
		TestSupport.setLocation(31.387345, 120.988469);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
	}

	@Test
	public void keywordAndDistrictWheelsListTheMatchingShops() {
		TabShopActivity shop = openFromNearby();
		// only Back leaves the screen
		shop.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// A volume key press passes through to onKeyDown but does not finish the screen.
		assertFalse(shop.isFinishing());
		((EditText) shop.findViewById(R.id.button_searched_editText)).setText("面");
		shop.findViewById(R.id.shop_textview_area).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelView_view1)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wheelView_view2)).setCurrentItem(1);
		// OK writes the chosen district and circle into the two area text views checked below.
		wheels.findViewById(R.id.wheel_button_ok).performClick();
		assertEquals("玉山镇", text(shop, R.id.shop_textview_area));
		assertEquals("人民路商圈", text(shop, R.id.shop_textview_shop));

		TabShopListSearchActivity results = follow(shop, R.id.shop_search_button, TabShopListSearchActivity.class);
		TestSupport.waitFor(() -> !names(results).isEmpty());
		// The keyword together with district and circle narrows the results to two shops.
		assertEquals(Arrays.asList("老街面馆", "外婆家"), names(results));
		// The condition line joins keyword, district, circle and cuisine with fixed spacing, and
		// cuisine is empty here.
		assertEquals("关键字:面              城区：玉山镇    人民路商圈              菜系:",
				text(results, R.id.tv_condition));
	}

	@Test
	public void aHotDistrictListsItsShopsAndSortingReordersThem() {
		TabShopActivity shop = openFromNearby();
		ListView hot = (ListView) shop.findViewById(R.id.listview_preferent);
		// getChildAt(0) reads the laid-out first row, which exists because setup has laid out the
		// screen.
		assertEquals("人民路商圈", ((TextView) hot.getChildAt(0).findViewById(R.id.shop_route_name)).getText().toString());
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		TabShopListActivity list = Robolectric.buildActivity(TabShopListActivity.class, intent).setup().get();
		assertEquals("人民路商圈", text(list, R.id.title_text_area2));
		// The circle's shops load asynchronously, and polling until there are three avoids reading
		// a partial list.
		TestSupport.waitFor(() -> names(list).size() == 3);
		assertEquals(Arrays.asList("老街面馆", "外婆家", "港式茶餐厅"), names(list));

		// Each sort button reloads the list, and polling on the new first name waits for the
		// reload.
		list.findViewById(R.id.but_nearby_sort2).performClick();
		TestSupport.waitFor(() -> names(list).get(0).equals("港式茶餐厅"));
		assertEquals(Arrays.asList("港式茶餐厅", "外婆家", "老街面馆"), names(list));
		list.findViewById(R.id.but_nearby_sort3).performClick();
		TestSupport.waitFor(() -> names(list).get(0).equals("老街面馆"));

		// All three came on the first page: a pull-up asks nothing more.
		ShadowToast.reset();
		PullToRefreshWaterView water = (PullToRefreshWaterView) list.findViewById(R.id.listview_guide_question);
		// The scroll reaches the end of the list, and the upward drag from y 300 to 50 asks for
		// another page.
		water.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
		drag(water, 300, 50);
		// The first page already held every shop, so the pull-up only toasts and the count stays
		// 3.
		assertEquals("数据已全部加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(3, names(list).size());
	}

	@Test
	public void unlimitedDistrictsSearchEverywhereAndNoMatchShowsTheNote() {
		TabShopActivity shop = openFromNearby();
		((EditText) shop.findViewById(R.id.button_searched_editText)).setText("火锅");
		TabShopListSearchActivity results = follow(shop, R.id.shop_search_button, TabShopListSearchActivity.class);
		TestSupport.waitFor(() -> !names(results).isEmpty());
		assertEquals(Arrays.asList("小肥羊火锅", "海底捞火锅", "渝味老火锅", "蟹黄汤包"), names(results));
		// With the district left at "不限", the condition line omits the circle and the search is
		// not narrowed by place.
		assertEquals("关键字:火锅              城区：不限              菜系:", text(results, R.id.tv_condition));

		((EditText) shop.findViewById(R.id.button_searched_editText)).setText("烧烤");
		TabShopListSearchActivity none = follow(shop, R.id.shop_search_button, TabShopListSearchActivity.class);
		View note = none.findViewById(R.id.text_bg);
		// With no match the note view becomes visible and no rows are shown.
		TestSupport.waitFor(() -> note.getVisibility() == View.VISIBLE);
		assertEquals(0, names(none).size());
	}

	/** The nearby tab's search icon opens the shop search; it loads the districts and hot ones. */
	private static TabShopActivity openFromNearby() {
		TabNearbyActivity nearby = Robolectric.buildActivity(TabNearbyActivity.class).setup().get();
		TabShopActivity shop = follow(nearby, R.id.iv_sousuo, TabShopActivity.class);
		ListView hot = (ListView) shop.findViewById(R.id.listview_preferent);
		// Waits for six hot circles and the default area text, both of which appear only after the
		// districts load.
		TestSupport.waitFor(() -> hot.getAdapter().getCount() == 6 && "不限".equals(text(shop, R.id.shop_textview_area)));
		return shop;
	}

	private static <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The target is checked before building, so a wrong screen fails here with a clear message
		// rather than later at a cast.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> names(Activity activity) {
		List<String> names = new ArrayList<String>();
		collect(activity.findViewById(R.id.listview_guide_question), names);
		return names;
	}

	private static void collect(View view, List<String> names) {
		if (view instanceof NearByItemView) {
			// Reads each row's name view, walking the tree depth first and not searching inside a
			// matched row.
			names.add(((TextView) view.findViewById(R.id.nearby_item_textview_name)).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), names);
			}
		}
	}

	/** A finger drag from y0 to y1 in ten steps. */
	private static void drag(View view, float y0, float y1) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Linear steps: from 300 to 50, step 1 gives 275 and step 10 gives 50.
			float y = y0 + (y1 - y0) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y1, 0));
		// Idling lets any load or toast posted by the gesture run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
