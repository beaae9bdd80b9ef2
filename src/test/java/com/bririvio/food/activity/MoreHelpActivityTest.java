/*
 * Checks two help flows. The gallery screen has five items: selecting each of the first four shows
 * its help image and keeps the screen open, while selecting the fifth finishes it. From the More
 * tab, the help row opens the guide with from set to 1. Tapping through its five pages finishes
 * the guide without starting any other screen, unlike the first-run guide, which goes on to the
 * tabs.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.lanbelia.view.ScrollViewGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job F38: the help pages, from the More tab (the guide) and the help gallery. */
@RunWith(RobolectricTestRunner.class)
public class MoreHelpActivityTest {

	/**
	 * Only the four image pages. The fifth gallery item is checked only for closing the screen.
	 */
	private static final int[] PAGES = { R.drawable.help01, R.drawable.help02, R.drawable.help03, R.drawable.help04 };

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void theHelpPagesGoThroughTheImagesAndCloseAfterTheLast() {
		MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
		ScrollViewGallery gallery = (ScrollViewGallery) help.findViewById(R.id.gallery_main_guide);
		assertEquals(5, gallery.getCount());
		for (int page = 0; page < PAGES.length; page++) {
			gallery.setSelection(page);
			// Idled so that any work the selection posted runs before the selected view is read.
			shadowOf(Looper.getMainLooper()).idle();
			ImageView shown = (ImageView) gallery.getSelectedView().findViewById(R.id.more_help_gallery);
			assertEquals(PAGES[page], shadowOf(shown.getDrawable()).getCreatedFromResId());
			assertFalse(help.isFinishing());
		}
		gallery.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(help.isFinishing());

		// The More tab's help row shows the guide pages and comes back after the last.
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(R.id.relative_more_help).performClick();
		Intent guideIntent = shadowOf(more).getNextStartedActivity();
		// from is 1 for this entry, and 0 is the default returned when the extra is absent.
		assertEquals(1, guideIntent.getIntExtra("from", 0));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		int[] guidePages = { R.drawable.help01, R.drawable.help02, R.drawable.help03, R.drawable.help04,
				R.drawable.help05selector };
		for (int page : guidePages) {
			pageShowing(pager, page).performClick();
			TestSupport.waitFor(() -> true);
		}
		assertTrue(guide.isFinishing());
		// Opened from the More tab, the guide just closes and starts no next screen.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	/**
	 * Same lookup as in the guide test: only attached pager children are searched, and the test
	 * fails when none matches.
	 */
	private static ImageView pageShowing(ViewPager pager, int drawable) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == drawable) {
				return page;
			}
		}
		throw new AssertionError("page not shown");
	}
}
