/*
 * Opens the takeout home and waits for its cover pager and three indicator dots to load. It then
 * checks that a cover opens that shop's menu and that the storage button opens its screen. The
 * order button starts login while logged out and opens the order list once TestSupport.logIn has
 * run. One shadow captures every started intent.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job F26: the takeout home. */
@RunWith(RobolectricTestRunner.class)
public class TabTakeOutActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void showsRecommendedCoversThatOpenMenusAndGatesOrdersBehindLogin() {
		TabTakeOutActivity activity = Robolectric.buildActivity(TabTakeOutActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		ViewPager pager = activity.findViewById(R.id.guide_viewPager);
		LinearLayout dots = activity.findViewById(R.id.tabtakeout_point_linearLayout);
		// Also waits for pager children, because getChildAt(0) below needs a page that has already
		// been created.
		TestSupport.waitFor(() -> dots.getChildCount() == 3 && pager.getChildCount() > 0);
		assertEquals(3, pager.getAdapter().getCount());

		pager.getChildAt(0).performClick();
		Intent menu = shadow.getNextStartedActivity();
		assertEquals(DetailDeliveryShopActivity.class.getName(), menu.getComponent().getClassName());
		// The first cover carries shop id "101" to the menu screen.
		assertEquals("101", menu.getStringExtra("shop_id"));

		activity.findViewById(R.id.tabtakeout_storage_ib).performClick();
		assertEquals(TakeoutStorgeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.tabtakeout_order_ib).performClick();
		// While logged out, the order button leads to login.
		assertEquals(LoginUI.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		TestSupport.logIn("test@cityapp.example", "123456");
		// The same button, pressed after logging in, now opens the order list.
		activity.findViewById(R.id.tabtakeout_order_ib).performClick();
		assertEquals(MyDeliveryOrderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
