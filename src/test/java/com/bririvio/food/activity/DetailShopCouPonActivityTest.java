/*
 * Follows a shop's coupons from the shop detail page for shop id "1" to a coupon's detail. Once
 * the page has loaded, its coupon link starts the shop's coupon list, and tapping a row there
 * starts DetailPreferentActivity. The list must show two rows that both name the shop, and the
 * set-meal row must pass coupon id "23".
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job F17: a shop's coupons, from its detail page to a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class DetailShopCouPonActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void theShopsCouponsListOpensACouponsDetail() {
		ShopDetialActivity detail = Robolectric.buildActivity(ShopDetialActivity.class,
				new Intent().putExtra("shopid", "1")).setup().get();
		// The coupon link becomes visible only after the shop loads, so the test waits for it
		// before tapping.
		TestSupport.waitFor(() -> detail.findViewById(R.id.tv_juan).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_juan).performClick();
		DetailShopCouPonActivity a = Robolectric.buildActivity(DetailShopCouPonActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> true);

		assertEquals("老街面馆", ((TextView) a.findViewById(R.id.text_title_nomal)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lv);
		// getChildCount counts the laid-out rows, which here are both coupons.
		assertEquals(2, list.getChildCount());
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			assertEquals("老街面馆", ((TextView) r.findViewById(R.id.preferent_shop_name)).getText().toString());
			// The row is found by its coupon name rather than its position, so the order of the
			// two coupons does not matter.
			if ("老街面馆 双人套餐".contentEquals(((TextView) r.findViewById(R.id.preferent_name)).getText())) {
				row = r;
			}
		}
		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailPreferentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("23", next.getStringExtra("couponid"));
	}
}
