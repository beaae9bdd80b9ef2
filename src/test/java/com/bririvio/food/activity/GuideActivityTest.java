/*
 * Checks the first-run guide. With the help flag set, each tap on the page image that is showing
 * moves the ViewPager on by one item. The tap on the fifth page clears the flag, finishes the
 * guide and starts the tab screen. Pages are matched by the drawable resource they were created
 * from, so PAGES fixes both the page order and the number of taps.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.lanbelia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F2: the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * Expected drawable for each pager position, in order. Its length of five is the number of
	 * taps made before the guide should end.
	 */
	private static final int[] PAGES = { R.drawable.help01, R.drawable.help02, R.drawable.help03,
			R.drawable.help04, R.drawable.help05selector };

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void tapsMoveThroughThePagesAndTheLastOneOpensTheTabs() {
		SharedPreferencesUtil sPU = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// The flag must be set before the guide opens, so the test depends on the reset done in
		// setUp.
		assertTrue(sPU.getHelpCanShow());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);

		for (int page = 0; page < PAGES.length; page++) {
			// Each tap must advance the pager by exactly one item, so before each tap the current
			// item equals the loop index.
			assertEquals(page, pager.getCurrentItem());
			pageShowing(pager, PAGES[page]).performClick();
			TestSupport.waitFor(() -> true);
		}

		assertFalse(sPU.getHelpCanShow());
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(TabBaseActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Searches only the pager's attached children, not its adapter, so a page must be laid out to
	 * be found. The test fails when no child shows the drawable.
	 */
	private static View pageShowing(ViewPager pager, int drawable) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == drawable) {
				return page;
			}
		}
		throw new AssertionError("page not shown");
	}
}
