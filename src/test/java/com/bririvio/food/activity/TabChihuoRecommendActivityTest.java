/*
 * Exercises the foodie feed: the first page in time order, a switch to popularity order, paging by
 * pulling up, retrying a failed page, and opening a post's detail. Rows are found by walking the
 * window's view tree for the two item view types, and titles and like counts are read from their
 * labels, so the checks see only what is drawn. pullUp scrolls the list to its end and feeds a
 * touch drag to the pull-to-refresh container, which is what asks for the next page. post and call
 * write to the stub server over HTTP with the member id sealed in _secdata, so a test can add a
 * post the app did not make. Several helpers are package-visible for other tests.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.view.EatGroupGRItemView;
import com.bririvio.food.view.EatGroupSJItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.personal.protocol.XXTEA;
import com.bririvio.personal.util.CacheObject;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Job F18: the foodie feed, by time and by popularity, paged, a row opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TabChihuoRecommendActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsPostsByTimeAndPopularityPagesOnAndOpensADetail() {
		TabChihuoRecommendActivity feed = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup().get();
		// The first page holds 20 rows.
		TestSupport.waitFor(() -> rows(feed).size() == 20);
		assertEquals("老街面馆的红汤爆鱼面", title(rows(feed).get(0)));

		feed.findViewById(R.id.chihuo_renqi_tv).performClick();
		// Popularity order puts a different post first; its title shows the reload finished.
		TestSupport.waitFor(() -> "奥灶面一绝".equals(title(rows(feed).get(0))));
		List<View> rows = rows(feed);
		for (int i = 1; i < rows.size(); i++) {
			// Like counts must not rise down the list; equal counts may stand in either order.
			assertTrue(likes(rows.get(i - 1)) >= likes(rows.get(i)));
		}

		// a page that fails is asked for again by the next pull-up
		StubServer.setDown(true);
		// Records the count first so the wait below needs a new toast, not an old one.
		int toasts = ShadowToast.shownToastCount();
		pullUp(feed.findViewById(R.id.chihuo_refreshview));
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		StubServer.setDown(false);
		pullUp(feed.findViewById(R.id.chihuo_refreshview));
		// 20 rows plus the 5 of page 2: the pull-up after the failure loads the page that failed,
		// once.
		TestSupport.waitFor(() -> rows(feed).size() == 25);

		rows(feed).get(0).performClick();
		Intent detail = shadowOf(feed).getNextStartedActivity();
		assertEquals(EatGroupDetailRecommentActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped row's item is handed to the detail screen through the CacheObject singleton
		// under FOODIE_RECOMMENDINFO.
		assertEquals("奥灶面一绝", ((FoodieRecommandListItem) CacheObject.getInance().get(Constants.FOODIE_RECOMMENDINFO)).title);
	}

	/** A resume reloads what is shown; the next pull-up must still add page 2, not replace. */
	@Test
	public void pullUpAfterAResumeAppendsThePage() throws Exception {
		ActivityController<TabChihuoRecommendActivity> controller = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup();
		TabChihuoRecommendActivity feed = controller.get();
		TestSupport.waitFor(() -> rows(feed).size() == 20);
		// The post is added after the first page loaded, so only a reload can show it.
		post("3", "新开的面馆");
		controller.pause().resume();
		TestSupport.waitFor(() -> "新开的面馆".equals(title(rows(feed).get(0))));

		pullUp(feed.findViewById(R.id.chihuo_refreshview));
		// Waits for any change, then checks the exact count, so a wrong page shows as a clear
		// number.
		TestSupport.waitFor(() -> rows(feed).size() != 20);
		// With one post more than the 25 the first test pages through, page 2 now brings 6 rows
		// and the list 26; a pull-up that replaced the list would leave 6.
		assertEquals(26, rows(feed).size());
		assertEquals("新开的面馆", title(rows(feed).get(0)));
	}

	/** Posts a recommendation straight to the server, as member memberId would from another device. */
	static void post(String memberId, String title) throws Exception {
		call("cuisine", "post_recommend", memberId, "title", title, "reasons", "味道很好");
	}

	/** Calls the server's API m/a signed for memberId with these field names and values. */
	static void call(String m, String a, String memberId, String... fields) throws Exception {
		// The member id is XXTEA-encrypted to Base64 and URL-encoded into _secdata; the other
		// fields go as plain form pairs.
		StringBuilder body = new StringBuilder("_secdata=").append(URLEncoder.encode(XXTEA.encrypt64("_memberid=" + memberId), "UTF-8"));
		// fields alternate name and value, so they must come in pairs.
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL + "/index.php?m=" + m + "&c=api&a=" + a).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Any status but 200 fails the test here, before the app looks for the post.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	static List<View> rows(android.app.Activity activity) {
		List<View> found = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	private static void collect(View view, List<View> found) {
		// An item view is taken whole and its children are not searched, so each row counts once.
		if (view instanceof EatGroupGRItemView || view instanceof EatGroupSJItemView) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	static String title(View row) {
		TextView title = row.findViewById(R.id.item_foodie_titletv);
		// Ordinary rows label the title item_foodie_titletv; the other row type uses
		// item_foodie_top_titletv, read when the first is absent.
		return (title != null ? title : (TextView) row.findViewById(R.id.item_foodie_top_titletv)).getText().toString();
	}

	private static int likes(View row) {
		return Integer.parseInt(((TextView) row.findViewById(R.id.item_foodie_zantv)).getText().toString());
	}

	/** Scrolls the list to its end and drags a finger up there. */
	static void pullUp(View pull) {
		// The drag goes to the container, but the scroll must be set on the inner view for the
		// container to see it at its end.
		View list = ((PullToRefreshBase<?>) pull).getRefreshableView();
		if (list instanceof ListView) {
			((ListView) list).setSelection(((ListView) list).getCount() - 1);
		} else {
			// Other refreshable views are scrolled by 1 << 20, 1048576 pixels, an offset meant to
			// pass the end of any content.
			list.scrollTo(0, 1 << 20);
		}
		// Lets the selection or scroll lay out before the touch, so the container sees the list at
		// its end.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Starts 20 pixels above the bottom and moves up 25 pixels in each of 10 steps, 10 ms
		// apart, lifting 250 pixels higher at 120 ms.
		float y0 = pull.getHeight() - 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 - 25 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y0 - 250, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
