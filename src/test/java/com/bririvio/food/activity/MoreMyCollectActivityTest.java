/*
 * Saves two shops as favourites through their shop pages and checks that the personal-centre DB
 * helper sees both. It then opens the More tab's favourites list. A row click opens the shop page
 * for that shop. Delete mode reveals a per-row delete button behind a toggle, and deleting one
 * shop leaves the other row and one stored shop.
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
import com.bririvio.food.bean.Shop;
import com.lanbelia.db.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job F32: the favourite shops of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreMyCollectActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsTheSavedShopsOpensOneAndDeleteModeRemovesOne() throws Exception {
		Shop near = DetailShopActivityTest.shop("老街");
		// Only the first shop gets a distance. The second keeps the helper's value, which later
		// shows as blank.
		near.distance = "850";
		favour(near);
		favour(DetailShopActivityTest.shop("蜀香"));
		// the personal centre's favourites read the same table through the one provider
		assertEquals(2, com.bririvio.personal.db.DBUtil.getShops(RuntimeEnvironment.getApplication()).size());

		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(R.id.relative_more_collect).performClick();
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(MoreMyCollectActivity.class.getName(), open.getComponent().getClassName());
		MoreMyCollectActivity a = Robolectric.buildActivity(MoreMyCollectActivity.class, open).setup().get();
		TestSupport.waitFor(() -> true);
		ListView list = (ListView) a.findViewById(R.id.listview_collect);
		// Counts laid-out rows, so the check relies on both rows fitting on screen.
		assertEquals(2, list.getChildCount());
		// The empty-list background stays hidden while there are rows.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.text_bg).getVisibility());

		row(list, "老街面馆").performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailShopActivity.class.getName(), page.getComponent().getClassName());
		// The row's shop travels as the nearby_shop extra, here with shop id 1.
		assertEquals("1", ((Shop) page.getSerializableExtra("nearby_shop")).shopid);

		// The title's right button switches the list into delete mode.
		a.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		TestSupport.waitFor(() -> true);
		View row = row(list, "老街面馆");
		// The delete button starts hidden. The row's image button reveals it, and tapping it
		// removes the row.
		assertEquals(View.GONE, row.findViewById(R.id.fav_button_del).getVisibility());
		row.findViewById(R.id.fav_imageButton_del).performClick();
		row.findViewById(R.id.fav_button_del).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(1, list.getChildCount());
		assertEquals("蜀香川菜馆", text(list.getChildAt(0), R.id.nearby_item_textview_name));
		// its distance is the server's blank for a shop without one
		assertEquals("", text(list.getChildAt(0), R.id.nearby_item_textview_distance));
		// Only one shop remains in the favourites table.
		assertEquals(1, DBUtil.getShops(a).size());
	}

	/** Marks the shop as a favourite on its shop page, saved as the page goes to the background. */
	private static void favour(Shop shop) {
		ActivityController<DetailShopActivity> c = Robolectric.buildActivity(DetailShopActivity.class,
				new Intent().putExtra("nearby_shop", shop)).setup();
		c.get().findViewById(R.id.button_shop_collect).performClick();
		// The favourite is saved as the page goes to the background, so the controller is taken
		// through pause and stop before destroy.
		c.pause().stop().destroy();
	}

	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.nearby_item_textview_name))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
