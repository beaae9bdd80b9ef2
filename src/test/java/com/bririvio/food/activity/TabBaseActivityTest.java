/*
 * Checks the five-tab home screen: each bar cell selects its tab and screen, the third tab needs a
 * login first, and a jump type left in user preferences by the message box picks a tab on resume.
 * assertShowing reads the tab host's current index, the intent behind its current spec and all
 * five highlight backgrounds, so one call checks the whole bar. The three arrays share positions:
 * index i of CELLS, HIGHLIGHTS and SCREENS describe the same tab.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job F3: the bottom tab bar, the login-gated tab and the message box's tab jumps. */
@RunWith(RobolectricTestRunner.class)
public class TabBaseActivityTest {

	/** The bar's cells by position, and the screen each tab runs. */
	private static final int[] CELLS = { R.id.tab_imageView_nearby, R.id.tab_imageView_recomment,
			R.id.tab_imageView_shop, R.id.tab_imageView_coupon, R.id.tab_imageView_more };
	/**
	 * One highlight background per cell, in bar order.
	 */
	private static final int[] HIGHLIGHTS = { R.id.tab_imageView_bk_1, R.id.tab_imageView_bk_2,
			R.id.tab_imageView_bk_3, R.id.tab_imageView_bk_4, R.id.tab_imageView_bk_5 };
	private static final Class<?>[] SCREENS = { TabNearbyActivity.class, TabPreferentActivity.class,
			TabChihuoRecommendActivity.class, TabTakeOutActivity.class, TabMoreActivity.class };

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void barPositionsOpenTheFiveTabsAndTheFoodieTabAsksForLoginFirst() {
		TabBaseActivity tabs = Robolectric.buildActivity(TabBaseActivity.class).setup().get();
		assertShowing(tabs, 0);
		// Visits every tab but 2 in a mixed order, ending back at 0, so each switch starts from a
		// different tab.
		for (int tab : new int[] { 1, 3, 4, 0 }) {
			tabs.findViewById(CELLS[tab]).performClick();
			assertShowing(tabs, tab);
		}

		tabs.findViewById(CELLS[2]).performClick();
		// Logged out, tapping the third cell leaves the host on tab 0 and starts the login for a
		// result.
		assertEquals(0, tabs.mTabHost.getCurrentTab());
		Intent login = shadowOf(tabs).getNextStartedActivityForResult().intent;
		ResolveInfo screen = tabs.getPackageManager().resolveActivity(login, 0);
		assertEquals(LoginUI.class.getName(), screen.activityInfo.name);
		// The login intent carries a short APPID extra of 2; the default 0 would show it missing.
		assertEquals(2, login.getShortExtra("APPID", (short) 0));

		LoginUI ui = Robolectric.buildActivity(LoginUI.class, login).setup().get();
		((EditText) ui.findViewById(R.id.account)).setText("test@cityapp.example");
		((EditText) ui.findViewById(R.id.password)).setText("123456");
		ui.findViewById(R.id.login_btn).performClick();
		// A successful login moves the host to tab 2 with no further tap; the switch follows the
		// server's reply, hence the wait.
		TestSupport.waitFor(() -> tabs.mTabHost.getCurrentTab() == 2);
		assertShowing(tabs, 2);
	}

	@Test
	public void aJumpTypeStoredByTheMessageBoxSelectsItsTabOnResume() {
		ActivityController<TabBaseActivity> controller = Robolectric.buildActivity(TabBaseActivity.class).setup();
		TabBaseActivity tabs = controller.get();
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(tabs);
		// Each jump type pairs with the tab index at the same position in shown: "13" gives 1,
		// "15" and "8" give 3, "12" gives 0.
		String[] jumps = { "13", "15", "8", "12" };
		int[] shown = { 1, 3, 3, 0 };
		for (int i = 0; i < jumps.length; i++) {
			user.setFoodTab("jump_type", jumps[i]);
			// The jump type is read on resume, so a pause and resume stands for returning from the
			// message box.
			controller.pause().resume();
			assertShowing(tabs, shown[i]);
			// Once used the stored type is reset to "0", so the next resume does not jump again.
			assertEquals("0", user.getFoodTab("jump_type"));
		}
		// Jumps only change tabs; none starts another activity.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	/** The tab host shows the tab's screen and only that cell of the bar is highlighted. */
	private static void assertShowing(TabBaseActivity tabs, int tab) {
		assertEquals(tab, tabs.mTabHost.getCurrentTab());
		// The current spec's content is an intent whose component names the screen run in that
		// tab.
		Intent content = shadowOf(shadowOf(tabs.mTabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(SCREENS[tab].getName(), content.getComponent().getClassName());
		for (int i = 0; i < HIGHLIGHTS.length; i++) {
			assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, tabs.findViewById(HIGHLIGHTS[i]).getVisibility());
		}
	}
}
