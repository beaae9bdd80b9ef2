/*
 * Tests the coupon detail screen: showing a coupon, claiming it after login, the server's
 * per-member limit, a sold-out coupon, an ended coupon and one that can be claimed only after a
 * countdown. Besides reading the screen, the tests ask the server directly: codes lists a member's
 * unused coupon codes through call, which signs the query with the app's request class, and post
 * sends it as a form body over HttpURLConnection. open returns the controller rather than the
 * activity, so a test can pause and resume the screen after logging in.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;
import com.cityapp.server.StubServer;
import com.lanbelia.network.BririVioRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job F15: a coupon's detail, claiming a free one, and the rules of the claim. */
@RunWith(RobolectricTestRunner.class)
public class DetailPreferentActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void showsTheCouponAndClaimsItAfterLoginIntoTheMembersCoupons() throws Exception {
		ActivityController<DetailPreferentActivity> controller = open("7");
		DetailPreferentActivity detail = controller.get();
		assertEquals("牛排工坊 代金券16元", text(detail, R.id.detial_preferent_modulename));
		assertEquals("牛排工坊", text(detail, R.id.detial_preferent_name));
		assertEquals("剩余82张", text(detail, R.id.detial_preferent_num));
		// This coupon's price layout stays gone; the remaining count is shown.
		assertEquals(View.GONE, detail.findViewById(R.id.detial_preferent_pricelayout).getVisibility());

		// Logged out, the button opens the login screen.
		detail.findViewById(R.id.detial_preferent_get_cupcard).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		TestSupport.logIn("test@cityapp.example", "123456");
		// Takes the screen through pause and resume after the login, before the claim is tried
		// again.
		controller.pause().resume();

		detail.findViewById(R.id.detial_preferent_get_cupcard).performClick();
		// The claim is asynchronous; once the server replies the button shows the claimed text,
		// and the remaining count drops from 82 to 81.
		TestSupport.waitFor(() -> "已获取".equals(text(detail, R.id.detial_preferent_get_cupcard)));
		assertEquals("你已成功获取优惠券\n请到个人中心查看", toast());
		assertEquals("剩余81张", text(detail, R.id.detial_preferent_num));
		// The server holds one code for member 1 and coupon 7, and it is made of 8 digits.
		List<String> codes = codes("1", "7");
		assertEquals(1, codes.size());
		assertTrue(codes.get(0).matches("\\d{8}"));
	}

	@Test
	public void aSecondClaimPastTheLimitIsRefusedAndASoldOutCouponHasNoButton() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		DetailPreferentActivity first = open("7").get();
		DetailPreferentActivity second = open("7").get();
		first.findViewById(R.id.detial_preferent_get_cupcard).performClick();
		TestSupport.waitFor(() -> "已获取".equals(text(first, R.id.detial_preferent_get_cupcard)));
		// A second tap on the already claimed button; the code count below shows it added nothing.
		first.findViewById(R.id.detial_preferent_get_cupcard).performClick();

		// The second screen still offers the coupon; the server refuses it (limit 1).
		second.findViewById(R.id.detial_preferent_get_cupcard).performClick();
		// The server's refusal comes as a toast, and the button keeps its claim text.
		TestSupport.waitFor(() -> "该券已被抢空，记得下次早点哦。".equals(toast()));
		assertEquals("获取优惠券", text(second, R.id.detial_preferent_get_cupcard));
		assertEquals(1, codes("1", "7").size());
		// A newly opened screen shows the coupon as claimed.
		assertEquals("已获取", text(open("7").get(), R.id.detial_preferent_get_cupcard));

		// Coupon 5: all 3 taken.
		DetailPreferentActivity soldOut = open("5").get();
		assertEquals("剩余0张", text(soldOut, R.id.detial_preferent_num));
		// The sold-out coupon hides its button with INVISIBLE, while the ended coupon above uses
		// GONE.
		assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.detial_preferent_get_cupcard).getVisibility());
	}

	@Test
	public void anEndedCouponHasNoButtonAndOneCountsDownToItsStartThenCanBeClaimed() throws Exception {
		// Coupon 12 ended yesterday.
		assertEquals(View.GONE, open("12").get().findViewById(R.id.detial_preferent_get_cupcard).getVisibility());
		TestSupport.logIn("test@cityapp.example", "123456");

		// Coupon 26 opens for claiming 8 seconds after the server loads its data.
		StubServer.reset();
		DetailPreferentActivity detail = open("26").get();
		View button = detail.findViewById(R.id.detial_preferent_get_cupcard);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.countdowntimer).getVisibility());
		assertEquals(View.INVISIBLE, button.getVisibility());
		// Seconds until the start, taken from the minute and second fields; for example 0 and 8
		// give 8.
		int left = Integer.parseInt(text(detail, R.id.minutetimer)) * 60 + Integer.parseInt(text(detail, R.id.secondtimer));

		// The server's clock passes the start, then the screen's countdown ends and it reloads.
		Thread.sleep((left + 2) * 1000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 1));
		assertEquals(View.GONE, detail.findViewById(R.id.countdowntimer).getVisibility());
		// After the countdown the screen reloads; the claim waits until the latest dialog has
		// closed.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		button.performClick();
		TestSupport.waitFor(() -> "已获取".equals(text(detail, R.id.detial_preferent_get_cupcard)));
		assertEquals(1, codes("1", "26").size());
	}

	/** Opens a coupon as its list row does, and waits for its detail. */
	private static ActivityController<DetailPreferentActivity> open(String couponid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPreferentActivity.class);
		intent.putExtra("couponid", couponid);
		ActivityController<DetailPreferentActivity> controller = Robolectric.buildActivity(DetailPreferentActivity.class, intent).setup();
		DetailPreferentActivity detail = controller.get();
		// The module name stays empty until the detail has loaded, so it marks the load as done.
		TestSupport.waitFor(() -> !text(detail, R.id.detial_preferent_modulename).isEmpty());
		return controller;
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast; the app's FoodToast shows it in its own view. */
	static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View view = ShadowToast.getLatestToast().getView();
		// Without a custom view the text comes from the shadow, otherwise from the view's
		// toast_text.
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
	}

	/** The codes of a coupon in the member's unused food coupons, asked of the server. */
	static List<String> codes(String memberid, String couponid) throws Exception {
		// Fetches up to 100 entries from offset 0 and keeps the consume codes whose couponid
		// matches the one asked for.
		JSONArray list = call("m=member&c=api&a=member_consume_list&type=1&status=0&expire=1&start=0&limit=100", memberid)
				.getJSONObject("data").getJSONArray("list");
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			if (couponid.equals(list.getJSONObject(i).optString("couponid"))) {
				codes.add(list.getJSONObject(i).optString("consumecode"));
			}
		}
		return codes;
	}

	/** A signed call to the server's API, as the app makes them. */
	static JSONObject call(String query, String memberid) throws Exception {
		// The member's sign is URL-encoded because it goes into the form body as the _secdata
		// value.
		String sign = URLEncoder.encode(BririVioRequest.getSign(memberid), "UTF-8");
		return new JSONObject(post(BririVioRequest.APP_SCHME + "/index.php?", query + "&_secdata=" + sign));
	}

	/** Posts a form body and returns the reply's text. */
	static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST that carries the body, which is written and
		// closed before the reply is read.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
