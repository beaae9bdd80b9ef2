/*
 * Opens saved orders by id and reads the shop title, the phone, the rows and the item total. It
 * then taps reorder and follows the resulting intent into the delivery menu and on to the order
 * screen. The open and rows helpers are package-visible and are also used by the read-only cart
 * test. open blocks until every adapter item has a drawn child view, so rows, which reads only
 * drawn children, sees the whole order.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job F31: a saved order and ordering it again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderSavedActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void showsTheSavedDishesAndReordersThemAll() {
		MyOrderSavedActivity saved = open("1");
		assertEquals("老街面馆外卖", DetailDeliveryShopActivityTest.text(saved, R.id.text_title_nomal));
		assertEquals("0512-57601000", DetailDeliveryShopActivityTest.text(saved, R.id.tv_phonenumber));
		assertEquals(Arrays.asList("老街招牌菜1 X2 16.0元", "老街饮品3 X1 27.0元"), rows(saved));
		// The label is the sum of item counts, 2 + 1 = 3, not the number of rows, which is 2.
		assertEquals("3", DetailDeliveryShopActivityTest.text(saved, R.id.tv_totalnum));

		saved.findViewById(R.id.lv_repick).performClick();
		Intent again = shadowOf(saved).getNextStartedActivity();
		assertEquals("101", again.getStringExtra("shop_id"));
		// The save extra from the started intent is passed on, or 0 if it is absent, so the menu
		// opens with the saved counts; the first dish's count field must read 2.
		DetailDeliveryShopActivity menu = DetailDeliveryShopActivityTest.open("101", again.getIntExtra("save", 0));
		assertEquals("2", DetailDeliveryShopActivityTest.text(DetailDeliveryShopActivityTest.row(menu, "老街招牌菜1"),
				R.id.et_count));
		// 老街饮品3 is at the end of the menu, never drawn: it is ordered all the same
		Activity order = DetailDeliveryShopActivityTest.follow(menu, R.id.check);
		assertEquals(Arrays.asList("老街招牌菜1 X2 16.0元", "老街饮品3 X1 27.0元"), rows(order));
		// 43.0 is the sum of the two row totals, 16.0 + 27.0.
		assertEquals("43.0", DetailDeliveryShopActivityTest.text(order, R.id.totalcoast));
		// Saved order 6 is read after the reorder and must carry the same 43.0 total.
		assertEquals("43.0", DetailDeliveryShopActivityTest.text(open("6"), R.id.totalcoast));
	}

	/**
	 * The order id travels as the id extra. The wait ends only when the list has an adapter and as
	 * many child views as adapter items, so every row of the order has to be laid out.
	 */
	static MyOrderSavedActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderSavedActivity.class).putExtra("id", id);
		MyOrderSavedActivity saved = Robolectric.buildActivity(MyOrderSavedActivity.class, intent).setup().get();
		ListView list = saved.findViewById(R.id.listview_guide_question);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return saved;
	}

	/** Each order row as "name count total". */
	static List<String> rows(Activity activity) {
		// Only children that are currently laid out are read, so callers wait for the list to fill
		// before calling this.
		ListView list = activity.findViewById(R.id.listview_guide_question);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(DetailDeliveryShopActivityTest.text(list.getChildAt(i), R.id.tv_dishname) + " "
					+ DetailDeliveryShopActivityTest.text(list.getChildAt(i), R.id.tv_conunt) + " "
					+ DetailDeliveryShopActivityTest.text(list.getChildAt(i), R.id.tv_totalcast));
		}
		return rows;
	}
}
