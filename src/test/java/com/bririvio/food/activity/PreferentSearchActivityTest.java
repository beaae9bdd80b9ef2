/*
 * Exercises coupon search against a faked location. openAt sets the location, starts the
 * application's location service, builds the screen and waits for the first rows. The tests then
 * search by keyword, press the sort buttons and pull the list up to page, checking the total label
 * and the order of coupon ids. ids learns each row's coupon by clicking it and taking the started
 * intent off Robolectric's queue, so each call uses up one started intent per row. rows walks the
 * view tree for PreferentItemView instances, so it sees only rows that have been inflated.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.PreferentItemView;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job F14: coupon search by keyword, the sort buttons, paging. */
@RunWith(RobolectricTestRunner.class)
public class PreferentSearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void keywordAndEachSortButtonListTheMatchingCouponsInThatOrder() {
		// From this point the search without a keyword finds 24 coupons.
		PreferentSearchActivity search = openAt(31.387345, 120.988469);
		TextView total = (TextView) search.findViewById(R.id.tv_total);
		assertEquals("共24张", total.getText().toString());

		EditText key = (EditText) search.findViewById(R.id.edit_search);
		key.setText("面");
		// Enter is sent as a down event followed by an up event, the way a hardware keyboard
		// delivers it.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.waitFor(() -> "共5张".equals(total.getText().toString()));
		// Nearest first: 老街面馆 (both, 150 m), 奥灶面馆, 味千拉面, 重庆小面.
		assertEquals(Arrays.asList("1", "23", "4", "13", "22"), ids(search));

		search.findViewById(R.id.but_nearby_sort2).performClick();
		// The wait checks a position that changes under this sort (index 3 moves from 13 to 22)
		// together with the size of five, so it ends only after the re-sorted list is shown.
		TestSupport.waitFor(() -> ids(search).get(3).equals("22") && ids(search).size() == 5);
		// Cheapest first: three free ones, then 93 and 96 yuan.
		assertEquals(Arrays.asList("1", "4", "13", "22", "23"), ids(search));

		search.findViewById(R.id.but_nearby_sort3).performClick();
		// Index 0 moves from 1 to 4 under the score sort, which marks the re-sorted list as shown.
		TestSupport.waitFor(() -> ids(search).get(0).equals("4") && ids(search).size() == 5);
		// Best score first: 5.0, 4.5, 4.0, then the two 3.5.
		assertEquals(Arrays.asList("4", "13", "22", "1", "23"), ids(search));

		// Under the score sort, row 1 is coupon 13, so tapping it must start
		// DetailPreferentActivity with couponid 13.
		rows(search).get(1).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailPreferentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("13", detail.getStringExtra("couponid"));
	}

	@Test
	public void pullUpLoadsTheLastCouponOfTwentyOneAndThenReportsTheEnd() {
		// Here exactly 21 coupons lie within 5 km: one page of 20, then one more.
		PreferentSearchActivity search = openAt(31.365345, 121.014469);
		assertEquals("共21张", ((TextView) search.findViewById(R.id.tv_total)).getText().toString());
		// A first page holds 20 rows, which leaves exactly one of the 21 coupons for the next
		// page.
		assertEquals(20, rows(search).size());

		pullUp(search);
		TestSupport.waitFor(() -> rows(search).size() == 21);
		pullUp(search);
		// With all 21 rows shown, a further pull loads nothing and shows the end-of-data toast
		// instead, and the row count stays at 21.
		assertEquals("数据已全部加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(21, rows(search).size());
	}

	@Test
	public void afterAClearedKeywordPullUpPagesTheWholeList() {
		PreferentSearchActivity search = openAt(31.387345, 120.988469);
		TextView total = (TextView) search.findViewById(R.id.tv_total);
		EditText key = (EditText) search.findViewById(R.id.edit_search);
		key.setText("火锅");
		// onEditorAction with IME_NULL is a second way to submit a keyword, besides the Enter key
		// events used in the first test.
		key.onEditorAction(EditorInfo.IME_NULL);
		TestSupport.waitFor(() -> "共3张".equals(total.getText().toString()));

		key.setText("");
		key.onEditorAction(EditorInfo.IME_NULL);
		// Clearing the keyword brings back the total of 24 with a first page of 20, and one pull
		// then adds the remaining 4.
		TestSupport.waitFor(() -> "共24张".equals(total.getText().toString()) && rows(search).size() == 20);
		pullUp(search);
		TestSupport.waitFor(() -> rows(search).size() == 24);
		assertEquals("共24张", total.getText().toString());
	}

	/** Puts the device at a place, stores it as the splash does, and opens the search. */
	private static PreferentSearchActivity openAt(double lat, double lng) {
		// The location is set before startLocation so that the application picks up this point.
		TestSupport.setLocation(lat, lng);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
		PreferentSearchActivity search = Robolectric.buildActivity(PreferentSearchActivity.class).setup().get();
		TestSupport.waitFor(() -> !rows(search).isEmpty());
		return search;
	}

	/**
	 * Package-visible and typed on Activity, so it works on any screen whose list has this id.
	 */
	static List<PreferentItemView> rows(android.app.Activity screen) {
		List<PreferentItemView> rows = new ArrayList<PreferentItemView>();
		collect(screen.findViewById(R.id.listview_guide_question), rows);
		return rows;
	}

	/**
	 * Depth-first walk: a PreferentItemView is collected without looking inside it, any other
	 * ViewGroup is searched child by child, and views of any other kind are skipped.
	 */
	private static void collect(View view, List<PreferentItemView> rows) {
		if (view instanceof PreferentItemView) {
			rows.add((PreferentItemView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), rows);
			}
		}
	}

	/** The coupons shown, by id (what each row opens). */
	private static List<String> ids(PreferentSearchActivity search) {
		List<String> ids = new ArrayList<String>();
		for (PreferentItemView row : rows(search)) {
			row.performClick();
			ids.add(shadowOf(search).getNextStartedActivity().getStringExtra("couponid"));
		}
		return ids;
	}

	/** Scrolls the list to its end and drags it up, as a finger does. */
	private static void pullUp(PreferentSearchActivity search) {
		PullToRefreshWaterView list = (PullToRefreshWaterView) search.findViewById(R.id.listview_guide_question);
		// A very large offset is used so the inner view ends up at its end whatever the row count.
		// The looper is then idled so the scroll handling has run before the drag starts.
		list.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
		shadowOf(Looper.getMainLooper()).idle();
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 400, 0));
		// Ten moves of 30 px take the finger from y=400 up to y=100, a 300 px upward drag, and the
		// up event lands at that same point.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, 400 - 30 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
