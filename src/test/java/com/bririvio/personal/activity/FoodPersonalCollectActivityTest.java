/*
 * Saves the first shop of a nearby-shops query into the local favourites store, then opens the
 * favourites list from the food centre. It checks the row and the detail screen the row leads to,
 * then deletes the shop in delete mode. The shop field carries the saved shop from setUp into the
 * test, so the expected name, introduction and creation time all come from the same object. The
 * row, centre and started helpers come from PointQueryUITest and PersonalInfoUITest.
 */
package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalInfoUITest.centre;
import static com.bririvio.personal.activity.PersonalInfoUITest.started;
import static com.bririvio.personal.activity.PersonalInfoUITest.text;
import static com.bririvio.personal.activity.PointQueryUITest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.Shop;
import com.lanbelia.db.DBUtil;
import com.lanbelia.network.BririVioLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job P10: the favourite shops the food shop page saved, and a shop's detail. */
@RunWith(RobolectricTestRunner.class)
public class FoodPersonalCollectActivityTest {

	/**
	 * Set in setUp; the test compares screen text against it.
	 */
	private Shop shop;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
		// the nearby list's first shop, saved as the shop page saves a favourite
		Application app = RuntimeEnvironment.getApplication();
		// The query uses fixed coordinates. If the returned list is empty, get(0) throws and setUp
		// fails before the test runs.
		shop = BririVioLib.getInstance(app)
				.getShopListInfo("120.988469", "31.387345", null, "0", "21", null, "0", null).list.get(0);
		DBUtil.addShop(app, shop);
	}

	@Test
	public void listsTheSavedShopsOpensOneAndDeletesIt() {
		FoodPersonalCollectActivity favourites = Robolectric.buildActivity(FoodPersonalCollectActivity.class,
				started(centre(), R.id.center_collection)).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.food_collect_refreshlistvew);
		// The saved shop is expected to be the only row, so the empty notice stays hidden.
		assertEquals(1, list.getCount());
		assertEquals(shop.name, row(list, 0, R.id.nearby_item_textview_name));
		assertEquals(View.GONE, favourites.findViewById(R.id.not_collect_tv).getVisibility());

		list.getChildAt(0).performClick();
		FoodCollectDetails detail = Robolectric.buildActivity(FoodCollectDetails.class,
				shadowOf(favourites).getNextStartedActivity()).setup().get();
		assertEquals(shop.name, text(detail, R.id.coupons_name));
		assertEquals(shop.introduce, text(detail, R.id.coupons_content));
		// createtime holds seconds and Date takes milliseconds, hence the factor of 1000. For
		// example, "1400000000" becomes 1400000000000 ms. The date is then formatted in the
		// default time zone, as the screen is expected to do.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(shop.createtime) * 1000));
		assertEquals("发布时间：" + day, text(detail, R.id.coupons_time));

		// In delete mode a row's button opens its delete button; deleting empties the list.
		favourites.findViewById(R.id.vouche_delete_btn).performClick();
		row(list, 0);
		list.getChildAt(0).findViewById(R.id.fav_imageButton_del).performClick();
		list.getChildAt(0).findViewById(R.id.fav_button_del).performClick();
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.not_collect_tv).getVisibility());
		// The delete must reach the database as well, not only the list's rows.
		assertFalse(DBUtil.isFavShop(favourites, shop));
	}
}
