/*
 * Exercises the shop page: its three tab screens, the favourite toggle stored through DBUtil, and
 * sharing by mail and SMS, where each share should add points. tab builds the selected tab's
 * screen from the tab host's current spec, with the shop page as its parent, so each check runs
 * against a fully set-up screen. shop loads a Shop the way the app's list does. points reads the
 * member's total from member_stat, so rewards are checked as differences. count walks a view tree
 * and is what the coupon-tab wait polls.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.PreferentItemView;
import com.lanbelia.db.DBUtil;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.network.BririVioRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Job F11: the shop page with its three tabs, the favourite toggle and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DetailShopActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void tabsShowDetailCouponsAndReviewsFavouriteIsSavedAndSharingAddsCredit() throws Exception {
		// Only this test logs in, because sharing rewards go to a member; the favourite test below
		// works without one.
		TestSupport.logIn("test@cityapp.example", "123456");
		Shop shop = shop("老街");
		int points = points();
		ActivityController<DetailShopActivity> c = Robolectric.buildActivity(DetailShopActivity.class,
				new Intent().putExtra("nearby_shop", shop)).setup();
		DetailShopActivity a = c.get();
		assertEquals("老街面馆", text(a, R.id.text_title_nomal));

		// The detail tab is the one selected when the page opens, so the first tab call returns
		// it.
		Activity detail = tab(a);
		TestSupport.waitFor(() -> "老街面馆".equals(text(detail, R.id.shop_detial_name)));
		assertEquals("0512-57601000", text(detail, R.id.shop_detial_tel));

		a.findViewById(R.id.button_shop_preferent).performClick();
		Activity coupons = tab(a);
		assertTrue(coupons instanceof ShopPreferentActivity);
		// The coupon tab is ready once its list holds two item views, and text_bg then stays
		// invisible.
		TestSupport.waitFor(() -> count(coupons.findViewById(R.id.listview_preferent), PreferentItemView.class) == 2);
		assertEquals(View.INVISIBLE, coupons.findViewById(R.id.text_bg).getVisibility());

		a.findViewById(R.id.button_shop_comment).performClick();
		Activity reviews = tab(a);
		assertTrue(reviews instanceof ShopCommentActivity);
		TestSupport.waitFor(() -> "共3条".equals(text(reviews, R.id.comment_text1)));

		assertFalse(DBUtil.isFavShop(a, shop));
		// The tap alone does not write the favourite. The test pauses the page before checking,
		// because the write happens on pause, then resumes so the page can go on to share.
		a.findViewById(R.id.button_shop_collect).performClick();
		c.pause();
		assertTrue(DBUtil.isFavShop(a, shop));
		c.resume();

		a.findViewById(R.id.button_shop_share).performClick();
		// Picks the mail option in the share dialog. The started mail intent's text begins with
		// the shop's name, address and phone lines.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_imageView_email).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("老街面馆\n地址：昆山市人民路商圈10号\n电话：0512-57601000"));
		// Each share adds 5 points, so the total is up 5 after the mail share and up 10 after the
		// SMS share.
		TestSupport.waitFor(() -> points() == points + 5);

		a.findViewById(R.id.button_shop_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_imageView_sms).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		// The SMS share is an intent typed vnd.android-dir/mms-sms whose text is in the sms_body
		// extra.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("老街面馆\n地址："));
		TestSupport.waitFor(() -> points() == points + 10);
	}

	@Test
	public void aSavedShopOpensMarkedAndUnmarkingItRemovesIt() throws Exception {
		Shop shop = shop("老街");
		ActivityController<DetailShopActivity> first = Robolectric.buildActivity(DetailShopActivity.class,
				new Intent().putExtra("nearby_shop", shop)).setup();
		first.get().findViewById(R.id.button_shop_collect).performClick();
		// The first page saves the shop, and tearing it down, pause included, leaves the shop in
		// the database for the next page.
		first.pause().stop().destroy();

		ActivityController<DetailShopActivity> c = Robolectric.buildActivity(DetailShopActivity.class,
				new Intent().putExtra("nearby_shop", shop)).setup();
		ImageView fav = (ImageView) c.get().findViewById(R.id.detail_shop_imageView_fav);
		// A saved shop opens with image_collect_bg_2. Tapping swaps the icon to image_collect_bg_1
		// at once, but the database keeps the shop until the page pauses.
		assertEquals(R.drawable.image_collect_bg_2, shadowOf(fav.getDrawable()).getCreatedFromResId());
		c.get().findViewById(R.id.button_shop_collect).performClick();
		assertEquals(R.drawable.image_collect_bg_1, shadowOf(fav.getDrawable()).getCreatedFromResId());
		assertTrue(DBUtil.isFavShop(c.get(), shop));
		c.pause();
		assertFalse(DBUtil.isFavShop(c.get(), shop));
	}

	/**
	 * The screen of the selected tab, started as the tab host's LocalActivityManager starts it:
	 * from the tab's intent, with the shop page as its parent.
	 */
	private static Activity tab(DetailShopActivity page) {
		// The tab's screen comes from the content intent of the tab host's current spec.
		Intent intent = shadowOf(shadowOf(page.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			// The parent is set before setup, so the tab's onCreate already sees the shop page as
			// its parent.
			shadowOf(c.get()).setParent(page);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first shop the nearby list finds for a keyword, as the app reads it. */
	static Shop shop(String key) throws Exception {
		// Takes the first shop in the result list. An empty list throws, which fails the test.
		return BririVioLib.getInstance(RuntimeEnvironment.getApplication())
				.getShopListInfo(null, null, null, "0", "21", null, null, key).list.get(0);
	}

	/** The logged-in member's points, from the server's member_stat. */
	static int points() {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(
					"http://content.cityapp.example:9527/index.php?m=member&c=api&a=member_stat").openConnection();
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				// The request body is _secdata set to the URL-encoded signature from
				// BririVioRequest.getSign(null). The reply's data.integral is the result, and any
				// failure becomes an AssertionError.
				out.write(("_secdata=" + URLEncoder.encode(BririVioRequest.getSign(null), "UTF-8"))
						.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = http.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
						.getJSONObject("data").getInt("integral");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int count(View root, Class<?> type) {
		// A matching view counts as 1 without looking inside it, so matches nested under a match
		// are not counted. A view that neither matches nor is a group counts 0.
		if (type.isInstance(root)) {
			return 1;
		}
		int n = 0;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				n += count(((ViewGroup) root).getChildAt(i), type);
			}
		}
		return n;
	}
}
