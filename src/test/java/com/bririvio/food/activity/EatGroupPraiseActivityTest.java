/*
 * Checks the list of members who liked a feed post. Tapping the like count on the post's feed row
 * starts EatGroupPraiseActivity, and the test waits until three names show, in the server's order.
 * names walks the likers screen's whole view tree, and collect takes the name text of each
 * EatGroupPraiseItemView without looking inside those rows.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.text;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.rows;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.EatGroupPraiseItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job F23: who liked a recommendation, opened from its like count in the feed. */
@RunWith(RobolectricTestRunner.class)
public class EatGroupPraiseActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsTheMembersWhoLikedThePost() {
		Activity feed = EatGroupDetailRecommentActivityTest.feed();
		for (View row : rows(feed)) {
			if ("奥灶面一绝".equals(title(row))) {
				// The feed row's like count of 3 must match the number of names on the likers
				// screen.
				assertEquals("3", text(row, R.id.item_foodie_zantv));
				row.findViewById(R.id.item_foodie_zantv).performClick();
			}
		}
		Activity likers = Robolectric.buildActivity(EatGroupPraiseActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// The likers load after setup, so the test waits for the list to reach three names.
		TestSupport.waitFor(() -> names(likers).size() == 3);
		assertEquals("[小吃货, 老街面馆老板, 周庄美食家]", names(likers).toString());
	}

	private static List<String> names(Activity likers) {
		List<String> names = new ArrayList<String>();
		collect(likers.getWindow().getDecorView(), names);
		return names;
	}

	private static void collect(View view, List<String> names) {
		if (view instanceof EatGroupPraiseItemView) {
			names.add(text(view, R.id.name));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), names);
			}
		}
	}
}
