/*
 * Checks the More tab's comments row. Logged out, it opens the login screen. After login and 15
 * comments posted through the network library, it opens the list: the total reads 21, the newest
 * comment is first, and the first page holds 20 rows. A pull-up loads the second page of one row,
 * and a further pull-up only shows the all-loaded toast. rows counts adapter items minus the
 * header and footer views the pull-to-refresh list adds.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.activity.LoginUI;
import com.lanbelia.network.BririVioLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job F33: my comments, from the More tab, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MoreCommentActivityTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The member has 6 shop reviews in the seed and writes 15 more: 21, one page of 20 and one of 1. */
	@Test
	public void myCommentsListTheMembersReviewsPageByPage() throws Exception {
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(R.id.relative_more_comment).performClick();
		// Before login, the row leads to the login screen instead of the list.
		assertEquals(LoginUI.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		TestSupport.logIn("test@cityapp.example", "123456");
		for (int i = 1; i <= 15; i++) {
			// Posted straight through the library, not the UI. The numbered text lets the last one
			// posted be told apart at the top of the list.
			BririVioLib.getInstance(app).SendCommentInfo("1", "小吃货", "2", "蜀香川菜馆", "4.0",
					"第" + i + "条", "50", "30", "20", "10");
		}
		// A fresh More tab is built, since the first was built while logged out.
		more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(R.id.relative_more_comment).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		MoreCommentActivity mine = Robolectric.buildActivity(MoreCommentActivity.class, next).setup().get();
		TestSupport.waitFor(() -> rows(mine) > 0);
		assertEquals("共21条", text(mine, R.id.comment_text1));
		assertEquals(20, rows(mine));
		// Builds the first data row straight from the adapter, past the headers, so it need not be
		// laid out. It must be the last comment posted, with its shop and price.
		View newest = list(mine).getAdapter().getView(list(mine).getHeaderViewsCount(), null, list(mine));
		assertEquals("第15条", text(newest, R.id.comment_shop_context));
		assertEquals("蜀香川菜馆", text(newest, R.id.comment_shop_name));
		assertEquals("￥50", text(newest, R.id.comment_shop_price));

		pullUp(mine);
		TestSupport.waitFor(() -> rows(mine) == 21);
		// Clearing toasts first makes sure the toast read next comes from this pull.
		ShadowToast.reset();
		pullUp(mine);
		assertEquals("数据已全部加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(21, rows(mine));
	}

	private static ListView list(MoreCommentActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview_guide_question)).getRefreshableView();
	}

	private static int rows(MoreCommentActivity a) {
		ListView list = list(a);
		// With header or footer views, getAdapter returns a wrapping adapter whose count includes
		// them, so both are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drag upwards at the end of the list. */
	private static void pullUp(MoreCommentActivity a) {
		ListView list = list(a);
		// Selecting the last item puts the list at its end, where an upward drag asks for more.
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.waitFor(() -> true);
		View view = a.findViewById(R.id.listview_guide_question);
		long down = SystemClock.uptimeMillis();
		// Down at y 300, then ten moves of 25 pixels each up to y 50, then up at 50: a 250-pixel
		// upward drag over 120 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, 300 - i * 25, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, 50, 0));
		TestSupport.waitFor(() -> true);
	}

	private static String text(Object screen, int id) {
		// Accepts either a row view or the activity, since both look up views by id.
		View v = screen instanceof View ? ((View) screen).findViewById(id) : ((MoreCommentActivity) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
