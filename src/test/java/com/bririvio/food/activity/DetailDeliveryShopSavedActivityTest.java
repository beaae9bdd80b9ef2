package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Job F31: editing a saved order and resubmitting it, then the check screen. Nothing in the app
 * starts the edit screen: it is started as the host would, with the order and shop ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailDeliveryShopSavedActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void editsASavedOrderAndSubmitsTheChangedOrder() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDeliveryShopSavedActivity.class)
				.putExtra("id", "1").putExtra("shopid", "101");
		DetailDeliveryShopSavedActivity edit = Robolectric.buildActivity(DetailDeliveryShopSavedActivity.class, intent)
				.setup().get();
		TestSupport.waitFor(() -> edit.findViewById(R.id.check).getVisibility() == View.VISIBLE);
		// below the shop header and the first group's title
		((ExpandableListView) edit.findViewById(R.id.elv)).setSelection(2);
		TestSupport.waitFor(() -> DetailDeliveryShopActivityTest.row(edit, "老街招牌菜2") != null);
		assertEquals("2", DetailDeliveryShopActivityTest.text(DetailDeliveryShopActivityTest.row(edit, "老街招牌菜1"),
				R.id.et_count));
		View dish = DetailDeliveryShopActivityTest.row(edit, "老街招牌菜2");
		dish.performClick();
		dish.findViewById(R.id.add).performClick();
		assertEquals("1", DetailDeliveryShopActivityTest.text(dish, R.id.et_count));

		// Logged out, 下单 opens the login screen; once logged in there, 下单 sends the order.
		edit.findViewById(R.id.check).performClick();
		assertEquals(LoginUI.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		TestSupport.logIn("test@cityapp.example", "123456");
		Activity check = DetailDeliveryShopActivityTest.follow(edit, R.id.check);
		assertEquals(MyOrderCheckActivity.class, check.getClass());
		assertEquals("老街面馆外卖", DetailDeliveryShopActivityTest.text(check, R.id.text_title_nomal));
		assertEquals(Arrays.asList("老街招牌菜1 X2 16.0元", "老街招牌菜2 X1 11.5元", "老街饮品3 X1 27.0元"),
				MyOrderSavedActivityTest.rows(check));
		assertEquals("4", DetailDeliveryShopActivityTest.text(check, R.id.tv_totalnum));
		assertEquals("54.5", DetailDeliveryShopActivityTest.text(check, R.id.totalcoast));
		assertEquals("54.5", DetailDeliveryShopActivityTest.text(MyOrderSavedActivityTest.open("6"), R.id.totalcoast));
	}
}
