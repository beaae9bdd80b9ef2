/*
 * Checks the points screen reached from the centre's points row: the per-app list, one app's point
 * history and the redeem web page. Both lists fill asynchronously, so each check first waits for
 * the expected row count, and row reads a row's texts only after the list has populated its
 * children.
 */
package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalInfoUITest.centre;
import static com.bririvio.personal.activity.PersonalInfoUITest.started;
import static com.bririvio.personal.activity.PersonalInfoUITest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job P7: points per app, an app's point history, the redeem page. */
@RunWith(RobolectricTestRunner.class)
public class PointQueryUITest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void listsPointsPerAppWithTheirHistoryAndOpensTheRedeemPage() {
		PointQueryUI points = Robolectric.buildActivity(PointQueryUI.class,
				started(centre(), R.id.center_integral)).setup().get();
		ListView apps = (ListView) points.findViewById(R.id.listview);
		// Three app rows are expected; the total of 135 exceeds the 115 in row 1, so other rows
		// hold the remainder.
		TestSupport.waitFor(() -> apps.getCount() == 3);
		assertEquals("总积分：135积分", text(points, R.id.sum_point));
		assertEquals("城市美食 115积分", row(apps, 1, R.id.app_name, R.id.txt_point));

		// Tapping row 1 starts the detail screen for that app, whose history has three entries;
		// the first and last are checked.
		shadowOf(apps).performItemClick(1);
		PointDetailedQueryUI detail = Robolectric.buildActivity(PointDetailedQueryUI.class,
				shadowOf(points).getNextStartedActivity()).setup().get();
		ListView history = (ListView) detail.findViewById(R.id.listview);
		TestSupport.waitFor(() -> history.getCount() == 3);
		assertEquals("城市美食总积分：115积分", text(detail, R.id.sum_point));
		assertEquals("团购消费 +10积分", row(history, 0, R.id.app_name, R.id.txt_point));
		assertEquals("注册赠送 +100积分", row(history, 2, R.id.app_name, R.id.txt_point));

		// The redeem button must be visible before the test taps it.
		assertEquals(View.VISIBLE, points.findViewById(R.id.point_change_btn).getVisibility());
		Intent redeem = started(points, R.id.point_change_btn);
		RedeemCreditsUI page = Robolectric.buildActivity(RedeemCreditsUI.class, redeem).setup().get();
		assertEquals("http://points.example:89/jf/",
				shadowOf((WebView) page.findViewById(R.id.point_web)).getLastLoadedUrl());
	}

	/** The texts of a list row's views, joined by a space. */
	static String row(ListView list, int position, int... ids) {
		// Runs pending main-looper work, then has the shadow create the row views, so getChildAt
		// has children to return.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		// Child indexes count from the first visible row, so with the first visible row at 0,
		// position 2 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// The space goes only between texts, so two ids give "a b" with no leading space.
			b.append(b.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
		}
		return b.toString();
	}
}
