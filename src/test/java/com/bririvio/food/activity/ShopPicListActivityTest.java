/*
 * Drives a shop's detail screen through its dish and environment photo lists into the zoom
 * gallery, checking titles, captions, prices and the page the gallery opens on. Each next screen
 * is built by follow from the intent the previous activity started, so the test walks the same
 * path a tap does. The helpers find views by id or by walking the view tree: labels flattens every
 * TextView under a root, cell climbs from a named label to its clickable cell, and switcher picks
 * the gallery's page container. Waits let the asynchronous loads settle before each check.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.talleza.gallery.lib.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job F9: a shop's dish and environment photos, from the list to the zoom gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShopPicListActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void photoListsOpenTheZoomGalleryAtTheTappedPicture() {
		ShopDetialActivity detail = Robolectric.buildActivity(ShopDetialActivity.class,
				new Intent().putExtra("shopid", "1")).setup().get();
		// The detail screen loads the shop before it shows its food section, so the recommend row
		// is clicked only after that.
		TestSupport.waitFor(() -> detail.findViewById(R.id.show_food_layout).getVisibility() == View.VISIBLE);

		// dishes: the waterfall shows each with its price; the second opens the gallery there
		detail.findViewById(R.id.linear_shop_detail_recomand).performClick();
		Activity dishes = follow(detail);
		assertEquals("推荐菜", text(dishes, R.id.text_title_nomal));
		View dish = cell(dishes, "特色小炒");
		// Counts name labels rather than cells, so three dishes give three whatever other
		// TextViews each cell holds.
		assertEquals(3, labels(dishes.findViewById(R.id.pic_list_grid)).stream()
				.filter(t -> t.getId() == R.id.tv_name).count());
		assertEquals("20.00元", text(dish, R.id.tv_price));
		dish.performClick();
		Activity dishZoom = follow(dishes);
		assertEquals("特色小炒", text(dishZoom, R.id.tv_name));
		assertEquals("20.00元", text(dishZoom, R.id.tv_price));
		// The tapped dish was the second of three, so the gallery opens at page index 1 of 3.
		assertEquals(1, switcher(dishZoom).getCurrentScreen());
		assertEquals(3, switcher(dishZoom).getChildCount());

		// environment: the last photo opens the gallery at its end; a thumbnail moves the pages
		detail.findViewById(R.id.linear_shop_detail_environment).performClick();
		Activity env = follow(detail);
		assertEquals("门店环境", text(env, R.id.text_title_nomal));
		cell(env, "包间").performClick();
		Activity envZoom = follow(env);
		assertEquals("包间", text(envZoom, R.id.tv_name));
		assertEquals(1, switcher(envZoom).getCurrentScreen());
		// Opened on the last environment photo, index 1, the right arrow hides while the left
		// stays shown; the arrows may update after layout, hence the wait.
		TestSupport.waitFor(() -> envZoom.findViewById(R.id.image_view_arrow_right).getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, envZoom.findViewById(R.id.image_view_arrow_left).getVisibility());
		Gallery strip = (Gallery) envZoom.findViewById(R.id.gallery_search_car_pic_detail);
		assertEquals(1, strip.getSelectedItemPosition());
		// Tapping thumbnail 0 moves the switcher back to page 0, and the caption follows it.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		assertEquals(0, switcher(envZoom).getCurrentScreen());
		assertEquals("大堂", text(envZoom, R.id.tv_name));
	}

	/** Builds the activity the given one started last, as the system would. */
	private static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, next).setup().get();
			TestSupport.waitFor(() -> true);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ViewSwitcher switcher(Activity a) {
		// The gallery layout's first child is the ViewSwitcher holding one page per photo.
		return (ViewSwitcher) ((ViewGroup) a.findViewById(R.id.gallery_layout_view)).getChildAt(0);
	}

	/** The waterfall cell whose name label reads the text. */
	private static View cell(Activity a, String name) {
		// Only tv_name labels match, so a price or other label with the same text is passed over.
		for (TextView t : labels(a.findViewById(R.id.pic_list_grid))) {
			if (t.getId() == R.id.tv_name && name.contentEquals(t.getText())) {
				View v = t;
				// Climbs from the label to the first ancestor with a click listener, the cell
				// whose tap the list handles.
				while (!v.hasOnClickListeners()) {
					v = (View) v.getParent();
				}
				return v;
			}
		}
		throw new AssertionError("no photo named " + name);
	}

	private static List<TextView> labels(View root) {
		List<TextView> found = new ArrayList<TextView>();
		// Depth-first, so labels come out in layout order.
		if (root instanceof TextView) {
			found.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(labels(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}
}
