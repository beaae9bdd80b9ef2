/*
 * Covers the shop review screen: listing, posting, form checks and paging. Every screen is opened
 * through open, which waits until the count label starts with 共 so that the first load has
 * finished. Scores are set through score, which taps a category row and then a choice in the
 * dialog that row shows. A form missing the cost or a score is refused with a toast and the count
 * does not change. The paging test posts 18 extra reviews through the network library before
 * opening, so the shop has 21.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.Comment;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.network.BririVioLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job F12: a shop's reviews, read and post. */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentActivityTest {

	/**
	 * Rebuilt in setUp from DetailShopActivityTest, so each test starts with the same shop.
	 */
	private Shop shop;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		shop = DetailShopActivityTest.shop("老街");
	}

	/** Opened as the shop page's reviews tab opens it. */
	private ShopCommentActivity open() {
		ShopCommentActivity a = Robolectric.buildActivity(ShopCommentActivity.class,
				new Intent().putExtra("nearby_shop", shop)).setup().get();
		TestSupport.waitFor(() -> text(a, R.id.comment_text1).startsWith("共"));
		return a;
	}

	@Test
	public void aPostedReviewIsStoredAndListedFirst() {
		TestSupport.logIn("test@cityapp.example", "123456");
		ShopCommentActivity a = open();
		assertEquals("共3条", text(a, R.id.comment_text1));
		assertEquals(3, list(a).getAdapter().getCount());

		a.findViewById(R.id.button_shop_comment_send).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_shop_comment_send).getVisibility());
		score(a, R.id.shop_linearlayout_env, R.id.button_score_a);
		score(a, R.id.shop_linearlayout_taste, R.id.button_score_b);
		score(a, R.id.shop_linearlayout_ser, R.id.button_score_c);
		// The taste row's label shows the text of the choice picked in its dialog, here choice b.
		assertEquals("一般", text(a, R.id.shop_text_taste));
		((RatingBar) a.findViewById(R.id.shop_env_comment_ratingbar)).setRating(4.5f);
		((EditText) a.findViewById(R.id.shop_comment_cost)).setText("60");
		((EditText) a.findViewById(R.id.shop_comment_content)).setText("面很筋道");
		a.findViewById(R.id.send_ok).performClick();
		// The count moves from 3 to 4 once the post is stored, and the form is hidden again
		// afterwards.
		TestSupport.waitFor(() -> "共4条".equals(text(a, R.id.comment_text1)));
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_shop_comment_send).getVisibility());
		// the next review needs its own scores
		a.findViewById(R.id.button_shop_comment_send).performClick();
		((EditText) a.findViewById(R.id.shop_comment_cost)).setText("60");
		((EditText) a.findViewById(R.id.shop_comment_content)).setText("还会再来");
		a.findViewById(R.id.send_ok).performClick();
		assertEquals("亲，还有选项没有评论哦...", toast());

		// reopened, the list holds what the server stored, newest first
		ShopCommentActivity again = open();
		assertEquals("共4条", text(again, R.id.comment_text1));
		// getView is called directly so the first item is read even if the list has not drawn it.
		View row = list(again).getAdapter().getView(0, null, list(again));
		assertEquals("面很筋道", text(row, R.id.comment_shop_context));
		assertEquals("小吃货", text(row, R.id.comment_shop_nick));
		assertEquals("￥60", text(row, R.id.comment_shop_price));
		// The 4.5 rating set on the form comes back on the row, within float tolerance.
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.comment_shop_ratingbar)).getRating(), 0.01);
		// Choice a on the environment row is stored as the string "30" in env_rate.
		assertEquals("30", ((Comment) list(again).getAdapter().getItem(0)).env_rate);
	}

	@Test
	public void loggedOutWritingOpensLoginAndAnIncompleteFormIsRefused() {
		// While logged out, tapping write starts LoginUI and the form stays hidden.
		ShopCommentActivity out = open();
		out.findViewById(R.id.button_shop_comment_send).performClick();
		Intent login = shadowOf(out).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		assertEquals(View.GONE, out.findViewById(R.id.linearlayout_shop_comment_send).getVisibility());

		TestSupport.logIn("test@cityapp.example", "123456");
		ShopCommentActivity a = open();
		a.findViewById(R.id.button_shop_comment_send).performClick();
		((EditText) a.findViewById(R.id.shop_comment_content)).setText("不错");
		a.findViewById(R.id.send_ok).performClick();
		// With only content filled in, the cost message is the one shown.
		assertEquals("人均消费不能为空", toast());
		((EditText) a.findViewById(R.id.shop_comment_cost)).setText("30");
		score(a, R.id.shop_linearlayout_env, R.id.button_score_a);
		a.findViewById(R.id.send_ok).performClick();
		// One score out of three is not enough to send.
		assertEquals("亲，还有选项没有评论哦...", toast());
		TestSupport.waitFor(() -> true);
		// After both refused attempts the count must still read 3.
		assertEquals("共3条", text(a, R.id.comment_text1));
	}

	@Test
	public void pullingUpLoadsTheLastReviewOfTheTotalThenStops() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		String member = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getMemberId();
		// These 18 reviews join the shop's 3 to make the 21 asserted below.
		for (int i = 0; i < 18; i++) {
			BririVioLib.getInstance(RuntimeEnvironment.getApplication()).SendCommentInfo(member, "小吃货",
					shop.shopid, shop.name, "4.0", "第" + i + "条", "30", "30", "20", "10");
		}
		ShopCommentActivity a = open();
		assertEquals("共21条", text(a, R.id.comment_text1));
		// Header and footer views are subtracted so that only review rows count: a first page of
		// 20.
		assertEquals(20, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());

		pullUp(a);
		TestSupport.waitFor(() -> list(a).getAdapter().getCount() - list(a).getHeaderViewsCount()
				- list(a).getFooterViewsCount() == 21);
		// The toast record is cleared so the toast checked next can only come from the second
		// pull.
		ShadowToast.reset();
		pullUp(a);
		assertEquals("数据已全部加载完成", toast());
	}

	/** The latest toast's text, a plain toast's or the app's FoodToast's. */
	static String toast() {
		// Returns null when no toast was shown. A toast whose custom view holds toast_text reports
		// that label's text; otherwise the plain toast's text is returned.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View label = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
		return label != null ? ((TextView) label).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Taps the row, then taps the choice inside the latest dialog; this needs the row tap to have
	 * shown that dialog.
	 */
	private static void score(ShopCommentActivity a, int row, int choice) {
		a.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	private static ListView list(ShopCommentActivity a) {
		// Reviews live in the inner ListView of the pull-to-refresh wrapper, and all adapter
		// counts here come from it.
		return ((PullToRefreshListView) a.findViewById(R.id.listview_guide_question)).getRefreshableView();
	}

	/** A finger drag upwards at the end of the list. */
	private static void pullUp(ShopCommentActivity a) {
		ListView list = list(a);
		// Selecting the last item scrolls the list to its end before the drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.waitFor(() -> true);
		// The touches go to the wrapper view found by the list id, not to the inner ListView.
		View view = a.findViewById(R.id.listview_guide_question);
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 25 px take the finger from y=300 to y=50.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, 300 - i * 25, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, 50, 0));
		TestSupport.waitFor(() -> true);
	}

	/**
	 * These two overloads read a TextView's text, one from a screen and one from a row view.
	 */
	private static String text(ShopCommentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
