/*
 * Tests the shop detail screen opened by shop id. It checks which rows and banners show for a shop
 * with full data, for a plain shop and for an id the server does not know, and where each tappable
 * row leads. open returns the ActivityController so one test can drive the lifecycle after leaving
 * for the route screen. Each test waits until the name label holds the loaded name, or, for the
 * unknown id, until the latest dialog has closed, before it checks any view.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.ShopDetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job F8: a shop's detail page and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetialActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Opened as a nearby row opens it: with the shop's id. */
	private static ActivityController<ShopDetialActivity> open(String shopid) {
		// Only the shopid extra is set, as a nearby row sets it.
		Intent intent = new Intent().putExtra("shopid", shopid);
		return Robolectric.buildActivity(ShopDetialActivity.class, intent).setup();
	}

	private static String text(ShopDetialActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheShopAndItsRowsOpenPhotosCouponsRouteAndTakeout() {
		ShopDetialActivity a = open("1").get();
		TestSupport.waitFor(() -> "老街面馆".equals(text(a, R.id.shop_detial_name)));

		assertEquals("老街面馆", text(a, R.id.text_title_nomal));
		assertEquals("昆山市人民路商圈10号", text(a, R.id.shop_detial_open_address));
		assertEquals("0512-57601000", text(a, R.id.shop_detial_tel));
		assertEquals("25元", text(a, R.id.shop_detial_price));
		assertEquals("老街面馆 代金券10元", text(a, R.id.tv_juan));
		assertEquals("满50减5", text(a, R.id.tv_wai));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_shop_detail_shop_vip).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.show_food_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_shop_detail_environment).getVisibility());
		// two environment photos: the third slot stays empty
		assertEquals(View.INVISIBLE, a.findViewById(R.id.relative_env3).getVisibility());

		a.findViewById(R.id.linear_shop_detail_recomand).performClick();
		Intent dishes = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopFoodPicListActivity.class.getName(), dishes.getComponent().getClassName());
		// The dishes row hands the whole ShopDetailInfo on as SHOPDETIAL, and this shop has 3
		// recipes.
		assertEquals(3, ((ShopDetailInfo) dishes.getSerializableExtra("SHOPDETIAL")).recipes_list.size());

		a.findViewById(R.id.linear_shop_detail_environment).performClick();
		assertEquals(ShopPicListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.tv_juan).performClick();
		Intent coupons = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailShopCouPonActivity.class.getName(), coupons.getComponent().getClassName());
		// The coupon row passes the shop name on as shopname.
		assertEquals("老街面馆", coupons.getStringExtra("shopname"));

		a.findViewById(R.id.navigation_button).performClick();
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		// The route screen receives the shop's ShopDetailInfo under NAVIGATION.
		assertEquals("老街面馆", ((ShopDetailInfo) route.getSerializableExtra("NAVIGATION")).name);

		a.findViewById(R.id.tv_wai).performClick();
		Intent takeout = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailDeliveryShopActivity.class.getName(), takeout.getComponent().getClassName());
		// The takeout banner opens the delivery menu with the same id, passed as shop_id.
		assertEquals("1", takeout.getStringExtra("shop_id"));
	}

	@Test
	public void navigationCanBeTappedAgainAfterComingBackFromTheRoute() {
		ActivityController<ShopDetialActivity> c = open("1");
		ShopDetialActivity a = c.get();
		TestSupport.waitFor(() -> "老街面馆".equals(text(a, R.id.shop_detial_name)));
		View navigation = a.findViewById(R.id.navigation_button);
		navigation.performClick();
		// Right after one tap the button is disabled.
		assertFalse(navigation.isEnabled());
		assertEquals(NavigationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// This runs the screen through pause to resume, as on returning from the route, and
		// afterwards the button must be enabled and must start the route screen again.
		c.pause().stop().restart().start().resume();
		assertTrue(navigation.isEnabled());
		navigation.performClick();
		assertEquals(NavigationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsShowOnlyWhatTheShopHasAndNothingCanBeTappedWithoutIt() {
		// no coupons and no takeout: neither banner
		ShopDetialActivity plain = open("25").get();
		TestSupport.waitFor(() -> "湘味小厨".equals(text(plain, R.id.shop_detial_name)));
		assertEquals(View.GONE, plain.findViewById(R.id.tv_juan).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.tv_wai).getVisibility());
		assertEquals(View.VISIBLE, plain.findViewById(R.id.show_food_layout).getVisibility());

		// a shop the server does not know: the rows that open its photos and coupons never show
		ShopDetialActivity unknown = open("999").get();
		// No name arrives for an unknown shop, so the wait is on the latest dialog closing
		// instead.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (int id : new int[] { R.id.show_food_layout, R.id.linear_shop_detail_environment,
				R.id.tv_juan, R.id.tv_wai }) {
			assertEquals(View.GONE, unknown.findViewById(id).getVisibility());
		}
		// The name label stays empty.
		assertEquals("", text(unknown, R.id.shop_detial_name));
	}
}
