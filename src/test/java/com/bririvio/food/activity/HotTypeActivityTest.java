/*
 * Opens the category screen with a hotpot PreferenType passed as an extra. A fixed location is set
 * and location updates started first, because the rows are expected in distance order. The test
 * waits for the seven coupon rows and checks their shop names in nearest-first order. It then
 * waits for the ad banner to show its image and checks that tapping it opens the topic page with
 * ACTION_VIEW.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.PreferenType;
import com.bririvio.food.view.PreferentItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job F14: the coupons of a category, nearest first, and the pid-7 ad banner below them. */
@RunWith(RobolectricTestRunner.class)
public class HotTypeActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void categoryListsItsCouponsNearestFirstWithTheBanner() {
		// The location must be in place before the screen loads, since the expected row order is
		// measured from this point.
		TestSupport.setLocation(31.387345, 120.988469);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
		PreferenType hotpot = new PreferenType();
		hotpot.categoryid = "2";
		hotpot.name = "火锅烧烤";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotTypeActivity.class);
		// The extra key must be exactly PreferenType. The title shown comes from this object's
		// name.
		intent.putExtra("PreferenType", hotpot);
		HotTypeActivity category = Robolectric.buildActivity(HotTypeActivity.class, intent).setup().get();
		assertEquals("火锅烧烤", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());

		// Reuses the row helper of the search screen test. It waits for exactly seven rows, so a
		// partly loaded list is never checked.
		TestSupport.waitFor(() -> PreferentSearchActivityTest.rows(category).size() == 7);
		List<PreferentItemView> rows = PreferentSearchActivityTest.rows(category);
		String[] shops = { "蜀香川菜馆", "小肥羊火锅", "周庄万三蹄", "海底捞火锅", "必胜客", "渝味老火锅", "江南人家" };
		for (int i = 0; i < shops.length; i++) {
			assertEquals(shops[i], ((TextView) rows.get(i).findViewById(R.id.preferent_shop_name)).getText().toString());
		}

		View banner = category.findViewById(R.id.infor_adview);
		ImageView ad = (ImageView) category.findViewById(R.id.layout_sore_advertisin_bg);
		// Waits for both the banner to show and its image to be set, so the click below hits a
		// loaded ad.
		TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
		ad.performClick();
		Intent open = shadowOf(category).getNextStartedActivity();
		assertNotNull(open);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://content.cityapp.example:9527/topic/2.html", open.getDataString());
	}
}
