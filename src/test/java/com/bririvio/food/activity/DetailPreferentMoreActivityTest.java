/*
 * Drives a paid coupon's purchase from its detail page, through the quantity screen, to the
 * payment page, and checks the per-member limit, the stock limit and what the server records. open
 * starts the detail page and waits for its buy label. buy follows the buy tap to the quantity
 * screen. pay submits the order, feeds the server's reply into OrderActivity's web callbacks and
 * script bridge, and hands that page's result back to the quantity screen. The server's payment
 * flag is shared state: until a test sets it, a payment reports the order unpaid and no coupon
 * codes are issued.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.DetailPreferentActivityTest.call;
import static com.bririvio.food.activity.DetailPreferentActivityTest.codes;
import static com.bririvio.food.activity.DetailPreferentActivityTest.text;
import static com.bririvio.food.activity.DetailPreferentActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.cityapp.server.StubServer;
import com.lanbelia.network.BririVioRequest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job F16: buying a paid coupon through the payment page (the billing stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DetailPreferentMoreActivityTest {

	@Before
	public void setUp() {
		// Starts a fresh test environment and logs in, because buying coupons and reading points
		// both need a signed-in member.
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void theCountStopsAtTheLimitAndTheOrderIsUnpaidUntilTheBillingStandInPays() throws Exception {
		// Coupon 21: a group purchase of 90 yuan, at most 2 per member.
		ActivityController<DetailPreferentActivity> detail = open("21");
		assertEquals("购买优惠券", text(detail.get(), R.id.detial_preferent_get_cupcard));
		assertEquals("90.00", text(detail.get(), R.id.pricetv));
		DetailPreferentMoreActivity buy = buy(detail.get());
		// The detail page's 90.00 shows here as "￥ 90.0". The total is the unit price times the
		// count, so after one plus tap it is 90.0 × 2 = 180.0.
		assertEquals("￥ 90.0", text(buy, R.id.price_text));
		buy.findViewById(R.id.plus).performClick();
		assertEquals("2", text(buy, R.id.count_edit));
		assertEquals("￥ 180.0", text(buy, R.id.totalprice));
		// A third coupon would pass the limit of 2, so the count stays at 2 and a toast reports
		// that the limit is reached.
		buy.findViewById(R.id.plus).performClick();
		assertEquals("达到购买上限", toast());
		assertEquals("2", text(buy, R.id.count_edit));

		// The paid flag is not set yet, so the order comes back unpaid and no coupon codes exist
		// for coupon 21.
		pay(buy);
		assertEquals("订单未支付", toast());
		assertEquals(0, codes("1", "21").size());

		StubServer.setPaymentPaid(true);
		// Points are read before the paid payment so the reward can be checked as a difference of
		// 10.
		int points = points();
		pay(buy);
		assertEquals("支付成功", toast());
		assertEquals(2, codes("1", "21").size());
		// The points total may change after the success toast appears, so the test waits for it
		// rather than asserting at once.
		TestSupport.waitFor(() -> points() == points + 10);
		// The detail page shows the bought state only after a pause and resume, so the test cycles
		// it and then waits for the label and the stock left.
		detail.pause().resume();
		TestSupport.waitFor(() -> "已获取".equals(text(detail.get(), R.id.detial_preferent_get_cupcard)));
		assertEquals("剩余78张", text(detail.get(), R.id.detial_preferent_num));
	}

	@Test
	public void theCountStopsAtTheStockLeft() {
		// Coupon 27: 2 left, at most 5 per member.
		DetailPreferentMoreActivity buy = buy(open("27").get());
		// The count starts at 1, and the first tap reaches 2, which is all the stock left. The
		// second tap would make 3, so a toast appears and the total stays 40.0, that is 20.0 per
		// coupon.
		buy.findViewById(R.id.plus).performClick();
		buy.findViewById(R.id.plus).performClick();
		assertEquals("超出已有数量", toast());
		assertEquals("2", text(buy, R.id.count_edit));
		assertEquals("￥ 40.0", text(buy, R.id.totalprice));
	}

	private static ActivityController<DetailPreferentActivity> open(String couponid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPreferentActivity.class);
		intent.putExtra("couponid", couponid);
		ActivityController<DetailPreferentActivity> controller = Robolectric.buildActivity(DetailPreferentActivity.class, intent).setup();
		// setup returns before the coupon has loaded, so the test waits for the buy label before
		// tapping anything.
		TestSupport.waitFor(() -> "购买优惠券".equals(text(controller.get(), R.id.detial_preferent_get_cupcard)));
		return controller;
	}

	/** Taps the buy button and follows to the screen it opens. */
	private static DetailPreferentMoreActivity buy(DetailPreferentActivity detail) {
		detail.findViewById(R.id.detial_preferent_get_cupcard).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		// Fails here if the buy tap opened any screen other than the quantity screen.
		assertEquals(DetailPreferentMoreActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(DetailPreferentMoreActivity.class, next).setup().get();
	}

	/**
	 * Submits the order and plays the browser's part on the payment page: it posts what
	 * OrderActivity posts, then hands the page's text to the page's callbacks and script bridge,
	 * and the page's result back to the buying screen.
	 */
	private static void pay(DetailPreferentMoreActivity buy) throws Exception {
		buy.findViewById(R.id.detail_preferent_more_submitorder).performClick();
		// Submitting starts OrderActivity for a result. Its intent carries the "post" extra, which
		// is the form body the page would send.
		ShadowActivity.IntentForResult order = shadowOf(buy).getNextStartedActivityForResult();
		OrderActivity page = Robolectric.buildActivity(OrderActivity.class, order.intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.browser_webView);
		String url = BririVioRequest.APP_SCHME + "/index.php?";
		// The test posts that body to the server's index.php itself, in place of the web view
		// loading the page.
		String text = DetailPreferentActivityTest.post(url, order.intent.getStringExtra("post"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// onPageStarted and then onPageFinished run in the order a real load calls them. After
		// that, the script bridge's showSource receives the server's reply as the page source.
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		((OrderActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(text);
		// Idling the main looper runs the work the bridge posted, after which the payment page
		// must be finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		// Delivers the payment page's result code and intent to the quantity screen, as the system
		// would on return.
		shadowOf(buy).receiveResult(order.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** The member's points in the food app, asked of the server. */
	private static int points() {
		try {
			// Scans the per-app point list for the entry whose appid is "2" and returns its
			// integral. It returns -1 if no entry matches, and any request or JSON failure fails
			// the test.
			JSONArray apps = call("m=member&c=api&a=member_app_integral", "1").getJSONArray("data");
			for (int i = 0; i < apps.length(); i++) {
				if ("2".equals(apps.getJSONObject(i).optString("appid"))) {
					return apps.getJSONObject(i).getInt("integral");
				}
			}
			return -1;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
