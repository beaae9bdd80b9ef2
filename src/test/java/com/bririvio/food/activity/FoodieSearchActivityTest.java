/*
 * Drives the foodie search page: wheel pickers for district and cuisine, the keyword field, and
 * the circle chips in the first row of the page's list. Each submit starts the results screen,
 * which results builds and settles. titles reads a results screen's post titles in row order, so
 * the sort can be checked. The second test takes the server down while the search page loads, then
 * checks that submitting still returns 20 posts.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.pickOnWheels;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.settle;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.text;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.rows;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job F24: foodie search by district, keyword and cuisine, and its results by time or popularity. */
@RunWith(RobolectricTestRunner.class)
public class FoodieSearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void searchesByDistrictKeywordAndCuisineSortedByTimeOrPopularity() {
		Activity search = Robolectric.buildActivity(FoodieSearchActivity.class).setup().get();
		settle();
		search.findViewById(R.id.takeout_search_andiqu_tv).performClick();
		// pickOnWheels(1, 1) picks the district and its circle, and pickOnWheels(3) picks the
		// cuisine. The condition line then shows both places and the cuisine, with "无" as the
		// keyword because none was entered.
		pickOnWheels(1, 1);
		search.findViewById(R.id.tv_type).performClick();
		pickOnWheels(3);
		search.findViewById(R.id.takeout_search_committv).performClick();
		Activity results = results(search);
		assertEquals("关键字:无              城区：玉山镇      人民路商圈              菜系:面馆", text(results, R.id.tv_condition));
		assertEquals("[老街面馆的红汤爆鱼面, 外婆家茶香鸡]", titles(results).toString());
		// Sorting by popularity swaps the two results, so the test waits for the list to reorder.
		results.findViewById(R.id.chihuo_renqi_tv).performClick();
		TestSupport.waitFor(() -> "[外婆家茶香鸡, 老街面馆的红汤爆鱼面]".equals(titles(results).toString()));

		((EditText) search.findViewById(R.id.takeout_search_key_et)).setText("外婆");
		// Entering the keyword and submitting again narrows the results to the one post that
		// matches.
		search.findViewById(R.id.takeout_search_committv).performClick();
		assertEquals("[外婆家茶香鸡]", titles(results(search)).toString());

		// The circle chips sit in the lin container of the list's first row, and tapping the
		// "人民路商圈" chip searches by that circle.
		ViewGroup tags = ((ListView) search.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.lin);
		for (int i = 0; i < tags.getChildCount(); i++) {
			if ("人民路商圈".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
				tags.getChildAt(i).performClick();
			}
		}
		Activity circle = results(search);
		assertEquals("人民路商圈", text(circle, R.id.circle_tv));
		// A circle search returns three posts, one more than the district and cuisine search.
		assertEquals("[老街面馆的红汤爆鱼面, 外婆家茶香鸡, 港式菠萝包]", titles(circle).toString());
		// the list draws the row again, as after the keyboard closes
		int chips = tags.getChildCount();
		// Calling getView again with the existing row as convertView must leave the chip count
		// unchanged, so a redrawn row does not add its chips twice.
		ListView hot = search.findViewById(R.id.lv);
		View again = hot.getAdapter().getView(0, hot.getChildAt(0), hot);
		assertEquals(chips, ((ViewGroup) again.findViewById(R.id.lin)).getChildCount());
	}

	/** Without the district list the search still opens results, of every post. */
	@Test
	public void searchesAllPostsWhenTheDistrictListFailed() {
		StubServer.setDown(true);
		Activity search = Robolectric.buildActivity(FoodieSearchActivity.class).setup().get();
		settle();
		StubServer.setDown(false);
		search.findViewById(R.id.takeout_search_committv).performClick();
		// With no district list loaded and no filters chosen, the results hold all 20 posts.
		assertEquals(20, titles(results(search)).size());
	}

	private static Activity results(Activity search) {
		Activity results = Robolectric.buildActivity(FoodieSearchResultAcitivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		settle();
		return results;
	}

	private static List<String> titles(Activity results) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(results)) {
			titles.add(title(row));
		}
		return titles;
	}
}
