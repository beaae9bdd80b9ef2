/*
 * Submits a shop through the release form and checks what the stub server stored, and that a
 * logged-out user is sent to log in instead. The first test logs in, trips the empty-comment
 * check, picks a cover from the album by feeding a bitmap back as the activity result, then
 * submits and reads the server's shop_submissions table as JSON. The second fills the same form
 * without a login and checks that no row is written and the screen stays open. fill sets all three
 * text fields each call, so a later call overwrites an earlier one.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;
import com.cityapp.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job F37, shop submission, with a cover from the album. Nothing in the app opens the screen: it is
 * started as its host would, with no extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopReleaseActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void aSubmittedShopIsStoredOnTheServer() throws Exception {
		TestSupport.logIn("shop@cityapp.example", "123456");
		ShopReleaseActivity release = Robolectric.buildActivity(ShopReleaseActivity.class).setup().get();

		fill(release, "阿婆面馆", "", "25");
		release.findViewById(R.id.more_commit_tv).performClick();
		// The comment is empty here, so the submit only shows the warning toast.
		assertEquals("评论不能为空哦~", TabMoreActivityTest.toast());
		fill(release, "阿婆面馆", "汤头很鲜", "25");
		((CheckBox) release.findViewById(R.id.shoprelease_check)).setChecked(true);

		release.findViewById(R.id.pic).performClick();
		// Item 1 of the picture dialog is the album choice; the GET_CONTENT action checked below
		// confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(release).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The result carries a 60 by 60 bitmap under "data"; the cover hint turning GONE shows the
		// screen took it.
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		shadowOf(release).receiveResult(album.intent, Activity.RESULT_OK, picked);
		assertEquals(View.GONE, release.findViewById(R.id.cover_text).getVisibility());

		release.findViewById(R.id.more_commit_tv).performClick();
		// Submission is asynchronous: the screen finishes and toasts only after the server
		// answers.
		TestSupport.waitFor(release::isFinishing);
		TestSupport.waitFor(() -> "推荐成功！".equals(TabMoreActivityTest.toast()));
		JSONArray stored = new JSONArray(StubServer.table("shop_submissions"));
		assertEquals(1, stored.length());
		JSONObject shop = stored.getJSONObject(0);
		assertEquals("阿婆面馆", shop.getString("name"));
		assertEquals("汤头很鲜", shop.getString("comment"));
		assertEquals("25", shop.getString("price"));
		// The checked take-out box is sent as "1", and memberid "2" belongs to the account logged
		// in above.
		assertEquals("1", shop.getString("is_takeout"));
		assertEquals("2", shop.getString("memberid"));
		assertFalse(shop.getString("cover").isEmpty());
	}

	@Test
	public void aLoggedOutUserIsSentToLogIn() throws Exception {
		ShopReleaseActivity release = Robolectric.buildActivity(ShopReleaseActivity.class).setup().get();
		fill(release, "阿婆面馆", "汤头很鲜", "25");
		release.findViewById(R.id.more_commit_tv).performClick();
		// Without a login the commit starts LoginUI, and the empty table below shows no request
		// reached the server.
		assertEquals(LoginUI.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, new JSONArray(StubServer.table("shop_submissions")).length());
		assertFalse(release.isFinishing());
	}

	private static void fill(ShopReleaseActivity release, String name, String comment, String price) {
		((EditText) release.findViewById(R.id.shoprelease_name_et)).setText(name);
		((EditText) release.findViewById(R.id.shoprelease_comment_et)).setText(comment);
		((EditText) release.findViewById(R.id.shoprelease_price_et)).setText(price);
	}
}
