/*
 * Tests a recommendation's detail page opened from the foodie feed: its text, its comments, one
 * like per member, the owner's delete and the photo viewer, plus the all-comments screen after a
 * failed load. feed builds the feed and waits until it shows 20 rows. openFrom taps the row with a
 * given title, builds the detail from the started intent, settles, then idles the main looper for
 * a second. likesInFeed builds a new feed on each call, so it reads the like count the server now
 * holds.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.settle;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.text;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.toast;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.call;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.rows;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job F21: a recommendation's detail, its comments, like, delete and photos. */
@RunWith(RobolectricTestRunner.class)
public class EatGroupDetailRecommentActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void showsThePostLikesItOnceAndOpensItsPhotos() throws Exception {
		// Posts three comments on content 9 through the API, so the detail page has known comments
		// in a known order.
		for (String content : new String[] { "好吃", "排队很久", "还会再来" }) {
			call("comment", "postcomment", "3", "contentid", "9", "parentid", "0",
					"content", content, "moduleid", "3", "status", "1");
		}
		Activity detail = open("阿婆小吃的青团");
		assertEquals("阿婆小吃的青团", text(detail, R.id.text_title_nomal));
		assertEquals("强烈推荐：阿婆小吃的青团，值得一试！", text(detail, R.id.seller_resons_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.imagebutton_title_nomal_right).getVisibility());
		// The label and the adapter both give 4: the three comments posted here plus one more.
		assertEquals("查看全部评论 4", text(detail, R.id.seller_comment_countbt));
		ListView comments = comments(detail);
		assertEquals(3 + 1, comments.getAdapter().getCount());
		// Posted comments show newest first. The last one posted is at position 1 and the first
		// one posted is at position 3.
		assertEquals("还会再来", text(comments.getAdapter().getView(1, null, comments), R.id.content));
		assertEquals("好吃", text(comments.getAdapter().getView(3, null, comments), R.id.content));

		// Like counts are read from a fresh feed rather than the detail page, so they reflect what
		// the server stored.
		assertEquals("0", likesInFeed("阿婆小吃的青团"));
		detail.findViewById(R.id.seller_zan_iv).performClick();
		TestSupport.waitFor(() -> "赞成功".equals(toast()));
		assertEquals("1", likesInFeed("阿婆小吃的青团"));
		// A second detail page for the same post rejects the like with a toast, and the count
		// stays at 1.
		open("阿婆小吃的青团").findViewById(R.id.seller_zan_iv).performClick();
		TestSupport.waitFor(() -> "您已经赞过了".equals(toast()));
		assertEquals("1", likesInFeed("阿婆小吃的青团"));

		// Tapping the second thumbnail opens the viewer on page index 1 of 3, and its title shows
		// that position plus one over the total, "2/3".
		detail.findViewById(R.id.seller_image2).performClick();
		Intent photos = shadowOf(detail).getNextStartedActivity();
		Activity viewer = Robolectric.buildActivity(SellerPreviewPhotoActivity.class, photos).setup().get();
		assertEquals("2/3", text(viewer, R.id.text_title_nomal));
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.preview_vp)).getCurrentItem());
		assertEquals(3, ((ViewPager) viewer.findViewById(R.id.preview_vp)).getAdapter().getCount());
	}

	@Test
	public void theOwnerDeletesTheirPost() {
		Activity detail = open("老街面馆的红汤爆鱼面");
		// The logged-in member owns this post, so the title bar's right button is visible; on the
		// other post it is GONE.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imagebutton_title_nomal_right).getVisibility());
		detail.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		// The right button opens a popup, and its delete entry removes the post.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_content_deletetv).performClick();
		TestSupport.waitFor(detail::isFinishing);
		// A successful delete finishes the page with RESULT_OK, and a new feed is loaded to check
		// which post now comes first.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("蜀香的水煮鱼很正宗", title(rows(feed()).get(0)));
	}

	/** All comments open even when the detail's own comment load failed. */
	@Test
	public void allCommentsOpenWhenTheCommentLoadFailed() {
		Activity feed = feed();
		// The server is down only while the detail page opens, so only its comment load fails. The
		// all-comments screen then loads on its own and lists a single entry.
		StubServer.setDown(true);
		Activity detail = openFrom(feed, "阿婆小吃的青团");
		StubServer.setDown(false);
		detail.findViewById(R.id.seller_comment_countbt).performClick();
		Intent all = shadowOf(detail).getNextStartedActivityForResult().intent;
		Activity comments = Robolectric.buildActivity(AllCommentActivity.class, all).setup().get();
		settle();
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.all_comment_pulltorefreshlistview)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
	}

	static Activity feed() {
		Activity feed = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup().get();
		// The feed counts as loaded once it shows 20 rows.
		TestSupport.waitFor(() -> rows(feed).size() == 20);
		return feed;
	}

	/** Opens the post with this title from the feed, as a tap on its row does. */
	static Activity open(String title) {
		return openFrom(feed(), title);
	}

	private static Activity openFrom(Activity feed, String title) {
		for (View row : rows(feed)) {
			if (title.equals(title(row))) {
				row.performClick();
			}
		}
		Activity detail = Robolectric.buildActivity(EatGroupDetailRecommentActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
		settle();
		// Advancing the main looper's clock by one second runs work the detail page posted with a
		// delay of up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return detail;
	}

	private static String likesInFeed(String title) {
		// Builds a new feed on each call, so the count is read after the latest like.
		for (View row : rows(feed())) {
			if (title.equals(title(row))) {
				return text(row, R.id.item_foodie_zantv);
			}
		}
		throw new AssertionError(title);
	}

	static ListView comments(Activity detail) {
		return ((PullToRefreshListView) detail.findViewById(R.id.eatgroup_detail_recommend_pulltorefreshlistview)).getRefreshableView();
	}
}
