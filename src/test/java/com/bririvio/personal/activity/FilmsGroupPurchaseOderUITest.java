/*
 * Checks the film group-purchase coupon screen by tab. It covers the unused coupon's row and count
 * label, its detail page, the same coupon in the second detail screen, the used tab, and deleting
 * the expired coupon by long press. Reopening afterwards must show the expired tab empty. Row,
 * list and long-press helpers come from MyOrderActivityTest.
 */
package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalCenterUITest.text;
import static com.bririvio.personal.imove.MyOrderActivityTest.list;
import static com.bririvio.personal.imove.MyOrderActivityTest.longPressAndConfirm;
import static com.bririvio.personal.imove.MyOrderActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.imove.MyOrderActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job P13: the member's film group-purchase coupons by tab (unused, used, expired), a coupon's
 * details, deleting one. The movie app opens this screen from its coupons menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmsGroupPurchaseOderUITest {

	@Before
	public void setUp() {
		// All three tabs list coupons of this logged-in member.
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void listsCouponsByTabShowsDetailsAndDeletes() {
		FilmsGroupPurchaseOderUI tabs = open();
		ListView unused = list(tabs, "weishiyong");
		TestSupport.waitFor(() -> unused.getCount() == 1);
		assertEquals("影城观影团购券1", MyOrderActivityTest.text(row(unused, 0), R.id.film_group_coupons_name));
		assertEquals("券号：90001111", MyOrderActivityTest.text(row(unused, 0), R.id.film_group_coupons_code));
		// The count label shows the number of coupons in the unused tab, here one.
		assertEquals("1张", text(tabs, R.id.number));

		shadowOf(unused).performItemClick(0);
		// The row click starts the details screen with the coupon carried in the content extra.
		Intent shown = shadowOf(tabs).getNextStartedActivity();
		FilmGroupPurchaseOderDetailsUI details = Robolectric.buildActivity(FilmGroupPurchaseOderDetailsUI.class,
				shown).setup().get();
		assertEquals("影城观影团购券1", text(details, R.id.film_group_coupons_name));
		assertEquals("消费类型：电影", text(details, R.id.film_group_spending_type));
		assertEquals("券号：90001111", text(details, R.id.film_group_coupons_code));
		// The same coupon in the movie app's other details screen.
		FilmGroupPurchaseCouponsDetailsUI other = Robolectric.buildActivity(FilmGroupPurchaseCouponsDetailsUI.class,
				new Intent(RuntimeEnvironment.getApplication(), FilmGroupPurchaseCouponsDetailsUI.class)
						.putExtra("content", (Coupons) shown.getSerializableExtra("content"))).setup().get();
		assertEquals("券号：90001111", text(other, R.id.coupons_code));

		tabs.findViewById(R.id.used_btn).performClick();
		ListView used = list(tabs, "yishiyong");
		TestSupport.waitFor(() -> used.getCount() == 1);
		assertEquals("影城观影团购券2", MyOrderActivityTest.text(row(used, 0), R.id.film_group_coupons_name));

		// An expired coupon is deleted with a long press; reopened, the tab is empty.
		tabs.findViewById(R.id.expired_btn).performClick();
		ListView expired = list(tabs, "guoqi");
		TestSupport.waitFor(() -> expired.getCount() == 1);
		assertEquals("影城观影团购券3", MyOrderActivityTest.text(row(expired, 0), R.id.film_group_coupons_name));
		// Presses the expired row and confirms the delete in its dialog.
		longPressAndConfirm(expired, 0);
		TestSupport.waitFor(() -> expired.getCount() == 0);
		// A freshly opened screen fetches again, so an empty expired tab shows the server dropped
		// the coupon.
		FilmsGroupPurchaseOderUI again = open();
		again.findViewById(R.id.expired_btn).performClick();
		View view = again.getSupportFragmentManager().findFragmentByTag("guoqi").getView();
		TestSupport.waitFor(() -> view.findViewById(R.id.not_coupons_img).getVisibility() == View.VISIBLE);
		assertEquals(0, list(again, "guoqi").getCount());
	}

	/**
	 * Opens the screen with a plain intent and no extras.
	 */
	private static FilmsGroupPurchaseOderUI open() {
		return Robolectric.buildActivity(FilmsGroupPurchaseOderUI.class,
				new Intent(RuntimeEnvironment.getApplication(), FilmsGroupPurchaseOderUI.class)).setup().get();
	}
}
