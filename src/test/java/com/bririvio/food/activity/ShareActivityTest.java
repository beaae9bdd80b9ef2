/*
 * Tests the Weibo share screen, reached from a shop page's share dialog, and what it does for a
 * logged-out user. The logged-in test builds a ShareActivity twice from the same started intent.
 * The first posts and finishes. The second posts identical text and must stay open with a refusal
 * toast. Credit points are read through DetailShopActivityTest and toasts through
 * ShopCommentActivityTest.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a shop to Sina Weibo from its shop page (job F11's third way to share). */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void weiboShareIsPostedOnceAddsCreditAndTheSameTextAgainIsRefused() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		DetailShopActivity page = Robolectric.buildActivity(DetailShopActivity.class,
				new Intent().putExtra("nearby_shop", DetailShopActivityTest.shop("老街"))).setup().get();
		// Points are read before sharing so the later wait can compare against this baseline plus
		// 5.
		int points = DetailShopActivityTest.points();
		page.findViewById(R.id.button_shop_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_imageView_weibo).performClick();
		Intent weibo = shadowOf(page).getNextStartedActivity();

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, weibo).setup().get();
		String text = ((EditText) share.findViewById(R.id.share_content)).getText().toString();
		assertTrue(text.startsWith("老街面馆\n地址：昆山市人民路商圈10号\n电话：0512-57601000"));
		// The limit label shows how many of 140 characters are left; a 60-character text, for
		// example, shows 80.
		assertEquals(String.valueOf(140 - text.length()), ((TextView) share.findViewById(R.id.limit)).getText().toString());
		share.findViewById(R.id.release_btn).performClick();
		// The post is asynchronous, and the screen finishing marks it as done.
		TestSupport.waitFor(share::isFinishing);
		assertEquals("分享成功", ShopCommentActivityTest.toast());
		TestSupport.waitFor(() -> DetailShopActivityTest.points() == points + 5);

		// The same weibo intent builds a second screen with identical content, and posting that
		// content again is refused.
		ShareActivity again = Robolectric.buildActivity(ShareActivity.class, weibo).setup().get();
		again.findViewById(R.id.release_btn).performClick();
		TestSupport.waitFor(() -> "相同内容请间隔10分钟再进行发布哦！".equals(ShopCommentActivityTest.toast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void loggedOutSharingAsksForLoginAndGivingUpClosesIt() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("SHARE_CONTENT", "老街面馆")).setup().get();
		Intent login = shadowOf(share).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		// Handing RESULT_CANCELED back from the login screen must make the share screen finish.
		shadowOf(share).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(share.isFinishing());
	}
}
