/*
 * Checks the logged-in member's takeout orders, grouped by month into header views with order
 * cards under each. The first page shows two months and three cards. Rating the unrated card
 * through its dialog updates the card, hides its rate button, is stored on the server, and moves
 * the shop's averages on its menu screen. A pull-up loads the rest, four months and five cards in
 * all, after which a further pull only toasts. Ratings that are empty or above ten are refused
 * with no change. find walks only the visible view tree, so hidden views and everything under them
 * are skipped.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.DeliveryGalleryItemView;
import com.bririvio.food.view.DeliveryOrderItemView;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job F30: my takeout orders by month, and rating one. */
@RunWith(RobolectricTestRunner.class)
public class MyDeliveryOrderActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void listsMyOrdersByMonthAndRatesOne() {
		MyDeliveryOrderActivity activity = open();
		List<DeliveryOrderItemView> months = find(activity, DeliveryOrderItemView.class);
		assertEquals(2, months.size());
		String month = DetailDeliveryShopActivityTest.text(months.get(0), R.id.tv_title);
		// Month headers have a four-digit year and a two-digit month, and the two months shown
		// differ.
		assertTrue(month, month.matches("\\d{4}年\\d{2}月"));
		assertNotEquals(month, DetailDeliveryShopActivityTest.text(months.get(1), R.id.tv_title));
		List<DeliveryGalleryItemView> cards = find(activity, DeliveryGalleryItemView.class);
		// Card order is fixed: the first card is already rated and the second is unrated.
		assertEquals(3, cards.size());
		assertEquals("速度8分", DetailDeliveryShopActivityTest.text(cards.get(0), R.id.tv_speed));
		DeliveryGalleryItemView card = cards.get(1);
		assertEquals("老街面馆外卖", DetailDeliveryShopActivityTest.text(card, R.id.dishname));
		assertEquals("未评分", DetailDeliveryShopActivityTest.text(card, R.id.tv_speed));

		Dialog rate = rate(card, "8", "9");
		TestSupport.waitFor(() -> "提交成功".equals(DetailDeliveryShopActivityTest.toast()));
		assertEquals("速度8分", DetailDeliveryShopActivityTest.text(card, R.id.tv_speed));
		assertEquals("口味9分", DetailDeliveryShopActivityTest.text(card, R.id.tv_taste));
		assertEquals(View.GONE, card.findViewById(R.id.lv_ping).getVisibility());
		assertTrue(!rate.isShowing());

		// the server holds the rating and the shop's averages take it in
		card = find(open(), DeliveryGalleryItemView.class).get(1);
		// This card comes from a fresh screen loaded from the server, so the score shown was
		// stored there.
		assertEquals("口味9分", DetailDeliveryShopActivityTest.text(card, R.id.tv_taste));
		assertEquals(View.GONE, card.findViewById(R.id.lv_ping).getVisibility());
		DetailDeliveryShopActivity menu = DetailDeliveryShopActivityTest.open("101", 0);
		// The shop's averages now include the new speed 8 and taste 9 along with its earlier
		// ratings.
		assertEquals("7.0分", DetailDeliveryShopActivityTest.text(menu, R.id.tv_speed));
		assertEquals("8.0分", DetailDeliveryShopActivityTest.text(menu, R.id.tv_taste));

		// The card's order image opens the saved order screen, with the order id as a string
		// extra.
		card.findViewById(R.id.iv_order).performClick();
		Intent saved = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderSavedActivity.class.getName(), saved.getComponent().getClassName());
		assertEquals("1", saved.getStringExtra("id"));
	}

	@Test
	public void pullUpPagesOnToTheLastMonth() {
		MyDeliveryOrderActivity activity = open();
		PullToRefreshWaterView list = activity.findViewById(R.id.listview_guide_question);
		// Reuses the takeout storage test's drag helper. The second page brings the month headers
		// to four and the cards to five.
		TakeoutStorgeActivityTest.pullUp(list);
		TestSupport.waitFor(() -> find(activity, DeliveryOrderItemView.class).size() == 4);
		assertEquals(5, find(activity, DeliveryGalleryItemView.class).size());
		TakeoutStorgeActivityTest.pullUp(list);
		assertEquals("数据已全部加载完成", DetailDeliveryShopActivityTest.toast());
	}

	@Test
	public void aRatingOutsideOneToTenIsRefused() {
		MyDeliveryOrderActivity activity = open();
		DeliveryGalleryItemView card = find(activity, DeliveryGalleryItemView.class).get(1);
		// An empty speed is refused first. A taste of 11, above the 1 to 10 range, is refused
		// next.
		rate(card, "", "9");
		assertEquals("速度评分不能为空哦~", DetailDeliveryShopActivityTest.toast());
		rate(card, "8", "11");
		assertEquals("口味评分不符合评分规则哦~", DetailDeliveryShopActivityTest.toast());
		assertEquals("未评分", DetailDeliveryShopActivityTest.text(card, R.id.tv_speed));
		// A fresh load still shows the card unrated, so neither attempt was stored.
		card = find(open(), DeliveryGalleryItemView.class).get(1);
		assertEquals("未评分", DetailDeliveryShopActivityTest.text(card, R.id.tv_speed));
	}

	private static MyDeliveryOrderActivity open() {
		MyDeliveryOrderActivity activity = Robolectric.buildActivity(MyDeliveryOrderActivity.class).setup().get();
		// Waits for the two first-page month headers before any test reads the screen.
		TestSupport.waitFor(() -> find(activity, DeliveryOrderItemView.class).size() == 2);
		return activity;
	}

	/** Taps a card's rate button, enters the scores and submits them. */
	private static Dialog rate(DeliveryGalleryItemView card, String speed, String taste) {
		card.findViewById(R.id.lv_ping).performClick();
		// The rate button's dialog is taken as the latest dialog shown. Its two fields take speed
		// and taste.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_speed)).setText(speed);
		((EditText) dialog.findViewById(R.id.et_tast)).setText(taste);
		dialog.findViewById(R.id.lv_tijiao).performClick();
		return dialog;
	}

	/** The shown views of a kind under the screen, in order. */
	private static <T extends View> List<T> find(MyDeliveryOrderActivity activity, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		collect(activity.getWindow().getDecorView(), kind, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> kind, List<T> found) {
		// A view that is not visible ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (kind.isInstance(view)) {
			// A matching view is added without searching its children, so matches nested inside
			// matches are not listed.
			found.add(kind.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), kind, found);
			}
		}
	}
}
