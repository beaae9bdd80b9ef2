/*
 * Checks the member's own shop comments, loaded ten to a page. Setup logs in and posts five more
 * comments through the network library, which makes eleven. The screen must show ten rows with the
 * newest first and a total of eleven. A pull-up must add the eleventh row, and a further pull-up
 * must end loading without adding rows. pullUp and refreshing are package helpers for other tests'
 * pull-up lists.
 */
package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalInfoUITest.centre;
import static com.bririvio.personal.activity.PersonalInfoUITest.started;
import static com.bririvio.personal.activity.PersonalInfoUITest.text;
import static com.bririvio.personal.activity.PointQueryUITest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job P11: my shop comments, ten to a page. */
@RunWith(RobolectricTestRunner.class)
public class FoodCommentUITest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
		// five more reviews, posted as the shop review page posts them: eleven in all
		Application app = RuntimeEnvironment.getApplication();
		String member = UserInfoSharedPreferences.getInstance(app).getMemberId();
		// Each comment is for the same shop with its number in the text; the fifth is posted last
		// and so is newest.
		for (int i = 1; i <= 5; i++) {
			BririVioLib.getInstance(app).SendCommentInfo(member, "小吃货", "1", "老街面馆", "4",
					"第" + i + "次来", "30", "20", "20", "20");
		}
	}

	@Test
	public void listsMyCommentsTenToAPage() {
		FoodCommentUI comments = Robolectric.buildActivity(FoodCommentUI.class,
				started(centre(), R.id.center_comments)).setup().get();
		PullToRefreshListView refresh = (PullToRefreshListView) comments.findViewById(R.id.food_comment_refreshlistvew);
		ListView list = refresh.getRefreshableView();
		// The first page holds ten of the eleven comments.
		TestSupport.waitFor(() -> list.getCount() == 10);
		assertEquals("共11条", text(comments, R.id.number));
		// Row 0 joins the shop name and the comment text, and shows the last-posted comment first.
		assertEquals("老街面馆 第5次来", row(list, 0, R.id.comment_shop_name, R.id.comment_shop_context));

		pullUp(refresh);
		TestSupport.waitFor(() -> list.getCount() == 11);
		// With all eleven loaded, the third pull finds nothing; the test waits for the footer to
		// hide, then checks that the count and total are unchanged.
		pullUp(refresh);
		TestSupport.waitFor(() -> !refreshing(refresh));
		assertEquals(11, list.getCount());
		assertEquals("共11条", text(comments, R.id.number));
	}

	/** Scrolls to the last row and drags the list up past it. */
	static void pullUp(PullToRefreshListView refresh) {
		ListView list = refresh.getRefreshableView();
		// Selecting the last row puts the list at its bottom, which a pull-up needs; the idle
		// applies the new position before the drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long down = SystemClock.uptimeMillis();
		int x = refresh.getWidth() / 2;
		// The finger starts at three quarters of the height and moves up 30 pixels per step, 300
		// in all. A height of 800 gives a drag from 600 to 300.
		int y0 = refresh.getHeight() * 3 / 4;
		refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
					y0 - i * 30, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y0 - 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** While a page loads, the pull footer shows. */
	static boolean refreshing(PullToRefreshListView refresh) {
		// The footer is taken to be the last child of the refresh view.
		View footer = refresh.getChildAt(refresh.getChildCount() - 1);
		return footer.getVisibility() == View.VISIBLE;
	}
}
