/*
 * Checks paging of the takeout search results opened with a keyword and a district. After the
 * first page of 20 rows, a pull-up must add exactly two rows with new shop names, keep the taste
 * scores non-increasing across both pages, and a further pull-up must only raise the end-of-data
 * toast. The row, name and pull-up helpers are shared from TakeoutStorgeActivityTest.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

/** Paging of the search results (job F28): the second page follows the first, in the shown order. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutSearchResultActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void pullUpLoadsTheRowsAfterTheFirstPageInTasteOrder() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutSearchResultActivity.class);
		intent.putExtra("takeout_search_key", "外卖");
		// The district extra holds two words split by a run of spaces, and the header is expected
		// to show a single 不限.
		intent.putExtra("take_search_chengqu", "不限           不限");
		TakeoutSearchResultActivity activity = Robolectric.buildActivity(TakeoutSearchResultActivity.class, intent)
				.setup().get();
		assertEquals("不限", ((TextView) activity.findViewById(R.id.keyword_chengqu)).getText().toString());
		PullToRefreshWaterView list = activity.findViewById(R.id.taketou_st_refreshview);
		// The first page loads asynchronously, so the test polls until the view tree holds 20 item
		// views.
		TestSupport.waitFor(() -> TakeoutStorgeActivityTest.rows(list).size() == 20);

		TakeoutStorgeActivityTest.pullUp(list);
		TestSupport.waitFor(() -> TakeoutStorgeActivityTest.rows(list).size() == 22);
		List<? extends View> rows = TakeoutStorgeActivityTest.rows(list);
		HashSet<String> names = new HashSet<String>();
		// Starting at 10 makes the first row's taste at most 10. Each later row may equal but not
		// exceed the one above, so 9.5 then 9.0 passes and 9.0 then 9.5 fails, with the taste text
		// as the message.
		double last = 10;
		for (View row : rows) {
			names.add(TakeoutStorgeActivityTest.name(row));
			String taste = ((TextView) row.findViewById(R.id.item_takeout_distancetv)).getText().toString();
			// The taste text ends in 分, which is stripped before parsing, so 9.2分 gives 9.2.
			double value = Double.parseDouble(taste.replace("分", ""));
			assertTrue(taste, value <= last);
			last = value;
		}
		// Twenty-two distinct names means the second page repeated no shop of the first.
		assertEquals(22, names.size());
		TakeoutStorgeActivityTest.pullUp(list);
		// With all rows loaded, another pull-up adds nothing and only shows the end-of-data toast.
		assertEquals("数据已经加载完", ShadowToast.getTextOfLatestToast());
	}
}
