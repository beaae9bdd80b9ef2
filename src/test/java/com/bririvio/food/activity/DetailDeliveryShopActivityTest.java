/*
 * Tests the takeout menu screen: choosing dishes, placing the order, requiring login, keeping
 * chosen counts when rows are redrawn, and dialing the shop's phone. open builds the menu from a
 * shop id and waits until its list and order button are ready. row searches only the list's
 * current child views, so it sees just the rows on screen. follow clicks a view and builds
 * whichever activity that click started. These helpers are package-visible and are reused by other
 * tests in the package.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job F29: a takeout menu, choosing dishes and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class DetailDeliveryShopActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void placesTheChosenDishesAndShowsTheOrderWithThePhone() {
		TestSupport.logIn("test@cityapp.example", "123456");
		DetailDeliveryShopActivity menu = open("101", 0);
		assertEquals("老街面馆外卖", text(menu, R.id.tv_shopname));
		// The menu has three dish groups, and the first group's title shows its dish count.
		assertEquals(3, ((ExpandableListView) menu.findViewById(R.id.elv)).getExpandableListAdapter().getGroupCount());
		assertEquals("招牌菜(3)", text(menu.findViewById(R.id.elv), R.id.tv_title));
		// A tap on a dish row picks one portion and add raises it to 2; rows are looked up again
		// after each click instead of being held, because the list can rebuild its child views.
		row(menu, "老街招牌菜1").performClick();
		row(menu, "老街招牌菜1").findViewById(R.id.add).performClick();
		row(menu, "老街招牌菜2").performClick();
		assertEquals("2", text(row(menu, "老街招牌菜1"), R.id.et_count));

		Activity order = follow(menu, R.id.check);
		assertEquals(MyOrderActivity.class, order.getClass());
		assertEquals("老街面馆外卖", text(order, R.id.text_title_nomal));
		assertEquals("0512-57601000", text(order, R.id.tv_number));
		assertEquals(2, ((ListView) order.findViewById(R.id.listview_guide_question)).getAdapter().getCount());
		// 2 + 1 = 3 portions; the cost is 16.0 for two of the first dish plus 11.5 for one of the
		// second, as the saved-order test lists them: 27.5.
		assertEquals("3", text(order, R.id.tv_totalnum));
		assertEquals("27.5", text(order, R.id.totalcoast));

		// the server keeps it as the member's sixth order
		Intent saved = new Intent(RuntimeEnvironment.getApplication(), MyOrderSavedActivity.class).putExtra("id", "6");
		MyOrderSavedActivity check = Robolectric.buildActivity(MyOrderSavedActivity.class, saved).setup().get();
		// The saved order loads asynchronously, so the wait is on its total appearing.
		TestSupport.waitFor(() -> "27.5".equals(text(check, R.id.totalcoast)));
		assertEquals("3", text(check, R.id.tv_totalnum));
	}

	@Test
	public void orderingNeedsLoginAndAChosenDish() {
		DetailDeliveryShopActivity menu = open("101", 0);
		// While logged out, even a tap on the count box leads to the login screen.
		row(menu, "老街招牌菜1").findViewById(R.id.et_count).performClick();
		assertEquals(LoginUI.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.check).performClick();
		assertEquals(LoginUI.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		TestSupport.logIn("test@cityapp.example", "123456");
		menu.findViewById(R.id.check).performClick();
		// Logged in but with nothing chosen, the order button only shows a toast and starts no
		// screen.
		assertEquals("亲,还没点菜哦~", toast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void chosenCountsSurviveTheRowsBeingDrawnAgain() {
		DetailDeliveryShopActivity menu = open("101", 0);
		row(menu, "老街招牌菜1").performClick();
		row(menu, "老街招牌菜1").findViewById(R.id.add).performClick();
		row(menu, "老街招牌菜1").findViewById(R.id.add).performClick();
		row(menu, "老街招牌菜1").findViewById(R.id.cut).performClick();
		ExpandableListView list = menu.findViewById(R.id.elv);
		// Scrolling to item 11 pushes the first dish off screen and its row view is recycled, so
		// row finds nothing.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(row(menu, "老街招牌菜1"));
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling back draws the row anew, and it reads 1 + 1 + 1 − 1 = 2, so the counts live in
		// the data, not in the row views.
		assertEquals("2", text(row(menu, "老街招牌菜1"), R.id.et_count));
	}

	@Test
	public void thePhoneDialsOnlyARealNumber() {
		DetailDeliveryShopActivity menu = open("124", 0);
		// Shop 124 has no phone number: a placeholder is shown and a tap starts nothing.
		assertEquals("暂无电话", text(menu, R.id.tv_phone));
		menu.findViewById(R.id.tv_phone).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu = open("101", 0);
		menu.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(menu).getNextStartedActivity();
		// A real number is dialed as ACTION_VIEW on a tel: URI built from the shown number.
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:0512-57601000", dial.getDataString());
	}

	/** Opens a shop's menu as a cover, a list row or a saved order does, and waits for it. */
	static DetailDeliveryShopActivity open(String shopId, int save) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDeliveryShopActivity.class)
				.putExtra("shop_id", shopId).putExtra("save", save);
		DetailDeliveryShopActivity menu = Robolectric.buildActivity(DetailDeliveryShopActivity.class, intent)
				.setup().get();
		ViewGroup list = menu.findViewById(R.id.elv);
		// The menu counts as loaded once both hold: the order button is visible and the list has
		// drawn rows.
		TestSupport.waitFor(() -> menu.findViewById(R.id.check).getVisibility() == View.VISIBLE
				&& list.getChildCount() > 0);
		return menu;
	}

	/** Clicks a view and builds the activity it starts once the reply has come. */
	static Activity follow(Activity from, int id) {
		from.findViewById(id).performClick();
		// The next screen may start only after a server reply; peek waits without taking the
		// intent, which the get below then takes.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// Builds the activity class the intent names, so the caller can check which screen the
			// click led to.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The dish row shown with this name, or null when it is not on screen. */
	static View row(Activity activity, String dish) {
		ViewGroup list = activity.findViewById(R.id.elv);
		// Children without a dish name, such as group headers, are skipped; a dish scrolled off
		// screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tv_caiming);
			if (name != null && dish.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The latest toast's text, a plain toast's or the app's FoodToast's. */
	static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View view = ShadowToast.getLatestToast().getView();
		// A toast with a custom view is read from its toast_text view, and any other from the
		// shadow's text.
		TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
		return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searches the whole window's view tree.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
