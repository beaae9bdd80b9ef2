/*
 * Checks the read-only cart screen from end to end. A dish is added straight into the
 * application's shared dishOrdered list and the shop name goes in as the shopname extra. The test
 * then reads the title and the list rows back and taps the reorder image. The intent that tap
 * starts is itself launched as a DetailDeliveryShopActivity, which shows that it carries enough
 * for the menu to load and show the same shop name.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.DeliveryDish;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The read-only cart of job F31, started as the host would: the cart in the application, the shop
 * name as an extra. Its reorder button is an image, unlike the order summary's.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderResuedActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void showsTheCartAndReopensAMenu() {
		DeliveryDish dish = new DeliveryDish();
		dish.shopid = "101";
		dish.name = "老街招牌菜1";
		// A price of 8 and a count of 2 give the row total 16.0 asserted below.
		dish.price = 8;
		dish.count = 2;
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).dishOrdered.add(dish);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderResuedActivity.class)
				.putExtra("shopname", "老街面馆外卖");
		MyOrderResuedActivity cart = Robolectric.buildActivity(MyOrderResuedActivity.class, intent).setup().get();
		assertEquals("老街面馆外卖", DetailDeliveryShopActivityTest.text(cart, R.id.text_title_nomal));
		// The rows helper from MyOrderSavedActivityTest reads each row as name, count and total,
		// so this dish reads as name, 2 and 16.0.
		assertEquals(Arrays.asList("老街招牌菜1 2 16.0"), MyOrderSavedActivityTest.rows(cart));
		cart.findViewById(R.id.lv_repick).performClick();
		Intent repick = shadowOf(cart).getNextStartedActivity();
		assertEquals(DetailDeliveryShopActivity.class.getName(), repick.getComponent().getClassName());
		DetailDeliveryShopActivity menu = Robolectric.buildActivity(DetailDeliveryShopActivity.class, repick).setup().get();
		// The menu loads asynchronously, so the test waits until a row for another dish of the
		// shop is drawn before it reads the shop name.
		TestSupport.waitFor(() -> DetailDeliveryShopActivityTest.row(menu, "老街招牌菜2") != null);
		assertEquals("老街面馆外卖", DetailDeliveryShopActivityTest.text(menu, R.id.tv_shopname));
	}
}
