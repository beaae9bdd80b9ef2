/*
 * Checks the member's coupon screen, whose three tabs are fragments tagged weishiyong, yishiyong
 * and guoqi. The test logs in, claims one more coupon through the network library, then opens the
 * screen from the personal centre. It checks the unused list and a coupon's detail page with its
 * code and QR image, the used and expired lists, and deleting an expired coupon by long press. The
 * deletion must show on a freshly opened screen. page and list find a tab's fragment view and the
 * list inside it.
 */
package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalInfoUITest.centre;
import static com.bririvio.personal.activity.PersonalInfoUITest.started;
import static com.bririvio.personal.activity.PersonalInfoUITest.text;
import static com.bririvio.personal.activity.PointQueryUITest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job P9: my coupons in three tabs, a coupon's QR code, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CouponsUITest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
		// a free coupon claimed as the coupon page does
		String member = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getMemberId();
		// The claim goes straight to the server, so the screen's first fetch already has the
		// claimed coupon; with it, the unused tab holds two.
		BririVioLib.getInstance(RuntimeEnvironment.getApplication()).getCouponCard(member, "2");
	}

	@Test
	public void listsTheTabsShowsTheCodeAndDeletesByLongPress() {
		FoodPersonalCenterUI centre = centre();
		Intent couponsIntent = started(centre, R.id.center_ticket);
		CouponsUI coupons = Robolectric.buildActivity(CouponsUI.class, couponsIntent).setup().get();
		ListView unused = list(coupons, "weishiyong");
		TestSupport.waitFor(() -> unused.getCount() == 2);
		assertEquals("蜀香川菜馆 代金券11元", row(unused, 0, R.id.coupons_name));
		assertEquals("老街面馆 代金券10元", row(unused, 1, R.id.coupons_name));
		// The list's code text is kept to match it against the detail page.
		String code = row(unused, 0, R.id.coupons_code);

		shadowOf(unused).performItemClick(0);
		CouponsDetailsUI detail = Robolectric.buildActivity(CouponsDetailsUI.class,
				shadowOf(coupons).getNextStartedActivity()).setup().get();
		assertEquals("蜀香川菜馆 代金券11元", text(detail, R.id.coupons_name));
		assertEquals(code, text(detail, R.id.coupons_code));
		// The code is 券号： followed by exactly eight digits.
		assertTrue(code.matches("券号：\\d{8}"));
		// A drawable on the picture view shows that the coupon's QR code was built.
		assertNotNull(((ImageView) detail.findViewById(R.id.coupons_pic)).getDrawable());

		coupons.findViewById(R.id.used_btn).performClick();
		ListView used = list(coupons, "yishiyong");
		TestSupport.waitFor(() -> used.getCount() == 1);
		assertEquals("奥灶面馆 代金券13元", row(used, 0, R.id.coupons_name));

		coupons.findViewById(R.id.expired_btn).performClick();
		ListView expired = list(coupons, "guoqi");
		TestSupport.waitFor(() -> expired.getCount() == 1);
		assertEquals("外婆家 代金券21元", row(expired, 0, R.id.coupons_name));
		// The long-press listener is called directly and must consume the press by returning true;
		// it raises a confirm dialog.
		assertTrue(expired.getOnItemLongClickListener().onItemLongClick(expired, expired.getChildAt(0), 0, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> expired.getCount() == 0);
		// Once the last expired coupon is gone, the tab shows its empty-state image.
		assertEquals(View.VISIBLE, page(coupons, "guoqi").findViewById(R.id.not_coupons_img).getVisibility());

		// Tabs chosen again show their pages again.
		coupons.findViewById(R.id.unused_btn).performClick();
		coupons.findViewById(R.id.expired_btn).performClick();
		// Switching tabs shows the chosen fragment's page and hides the others, even for a page
		// that was shown before.
		assertEquals(View.VISIBLE, page(coupons, "guoqi").getVisibility());
		assertEquals(View.GONE, page(coupons, "weishiyong").getVisibility());

		// Opened again, the expired tab holds what the server kept: nothing.
		CouponsUI again = Robolectric.buildActivity(CouponsUI.class, couponsIntent).setup().get();
		again.findViewById(R.id.expired_btn).performClick();
		View page = page(again, "guoqi");
		TestSupport.waitFor(() -> page.findViewById(R.id.not_coupons_img).getVisibility() == View.VISIBLE);
		assertEquals(0, list(again, "guoqi").getCount());
	}

	/**
	 * Looks up the tab's fragment by its tag and returns that fragment's root view.
	 */
	private static View page(CouponsUI coupons, String tab) {
		return coupons.getSupportFragmentManager().findFragmentByTag(tab).getView();
	}

	private static ListView list(CouponsUI coupons, String tab) {
		return ((PullToRefreshListView) page(coupons, tab).findViewById(R.id.refreshlist)).getRefreshableView();
	}
}
