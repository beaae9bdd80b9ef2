/*
 * Covers the recommend tab, its older form and its older detail screen. It borrows helpers from
 * two sibling tests (settle, text, toast, pickOnWheels, rows, title) instead of defining its own.
 * Every test runs logged in. The form test posts an item and then finds it first in a freshly
 * built eat-group list. The detail test deletes the first feed item and finds the next one leading
 * the feed.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.pickOnWheels;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.settle;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.text;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.toast;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.rows;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.util.CacheObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job F25: the weekly picks with the eat-group list, the old recommend form and the old detail
 * screen, each started as its code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class TabRecommentActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		// Each test runs as this logged-in user.
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void showsTheWeeklyPicksAndTheEatGroupList() {
		Activity tab = Robolectric.buildActivity(TabRecommentActivity.class).setup().get();
		// The borrowed settle lets the asynchronous loads finish before adapter counts are read.
		settle();
		Gallery picks = tab.findViewById(R.id.gallery_main_guide);
		assertEquals(3, picks.getAdapter().getCount());
		// There is one indicator dot per gallery item, so both counts are 3.
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.history_card_point_linearLayout)).getChildCount());
		View pick = picks.getAdapter().getView(0, null, picks);
		assertEquals("夏日消暑美食专题", text(pick, R.id.text_recomment_name));
		pick.findViewById(R.id.tabl_recommet_gallery).performClick();
		Intent topic = shadowOf(tab).getNextStartedActivity();
		assertEquals(DetailRecommentActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("id"));

		// The eat-group button switches the tab to its list, which loads 20 rows.
		tab.findViewById(R.id.eatgroup_recommend).performClick();
		settle();
		assertEquals(20, eatGroup(tab).getAdapter().getCount());
		assertEquals("老街面馆的红汤爆鱼面", text(row(tab, 0), R.id.title));
		tab.findViewById(R.id.i_recommend).performClick();
		assertEquals(IRecommendActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theOldFormPostsWithACameraCoverAndRefusesAShortReason() {
		// Storage is marked mounted before the form is built, since the form's camera path is used
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity form = Robolectric.buildActivity(IRecommendActivity.class).setup().get();
		settle();
		((EditText) form.findViewById(R.id.title)).setText("朝阳路烧烤");
		((EditText) form.findViewById(R.id.reasons)).setText("好吃");
		// The first submit uses a two-character reason and is refused with a toast. The reason
		// must be at least five characters.
		form.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		assertEquals("推荐理由不能少于五个字", toast());
		((EditText) form.findViewById(R.id.reasons)).setText("烤串外焦里嫩");
		form.findViewById(R.id.i_recommend_area).performClick();
		// The borrowed wheel helper picks positions 2 and 1, which the shop text below shows.
		pickOnWheels(2, 1);
		assertEquals("万达广场", text(form, R.id.i_recommend_shop));
		form.findViewById(R.id.pic).performClick();
		// Item 0 of the picture chooser starts the image-capture intent checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result returns a 40x30 bitmap under "data", and once it is accepted the cover
		// hint text is hidden.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(View.GONE, form.findViewById(R.id.cover_text).getVisibility());
		form.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		// Posting is asynchronous, and the form finishing marks success.
		TestSupport.waitFor(form::isFinishing);

		Activity tab = Robolectric.buildActivity(TabRecommentActivity.class).setup().get();
		tab.findViewById(R.id.eatgroup_recommend).performClick();
		settle();
		View row = row(tab, 0);
		assertEquals("朝阳路烧烤", text(row, R.id.title));
		// The picked region and shop appear joined behind a dash.
		assertEquals("-开发区万达广场", text(row, R.id.region_street));
		row.performClick();
		// Clicking the row stores its item in CacheObject under FOODIE_RECOMMENDINFO, and that
		// item holds the one captured cover.
		FoodieRecommandListItem posted = (FoodieRecommandListItem) CacheObject.getInance().get(Constants.FOODIE_RECOMMENDINFO);
		assertEquals(1, posted.cover.size());
	}

	@Test
	public void theOldDetailShowsLikesCommentsAndDeletes() {
		Activity feed = EatGroupDetailRecommentActivityTest.feed();
		rows(feed).get(0).performClick();
		// The seller screen is built with no intent and shows the feed row clicked just before, so
		// that click must come first.
		Activity seller = Robolectric.buildActivity(SellerDetilActivity.class).setup().get();
		settle();
		assertEquals("老街面馆的红汤爆鱼面", text(seller, R.id.seller_title_tv));
		assertEquals("强烈推荐：老街面馆的红汤爆鱼面，值得一试！", text(seller, R.id.seller_resons_tv));

		seller.findViewById(R.id.seller_zan_iv).performClick();
		// The like result comes back as a toast after an asynchronous call.
		TestSupport.waitFor(() -> "赞一个成功".equals(toast()));
		((EditText) seller.findViewById(R.id.seller_comment_et)).setText("下次还来");
		seller.findViewById(R.id.seller_publish_btn).performClick();
		ListView comments = seller.findViewById(R.id.seller_lv);
		// Waits until the comment list is non-empty and its first row shows the new comment.
		TestSupport.waitFor(() -> comments.getAdapter().getCount() > 0
				&& "下次还来".equals(text(comments.getAdapter().getView(0, null, comments), R.id.item_seller_commenttv)));

		seller.findViewById(R.id.seller_title_editbt).performClick();
		// The edit button opens a popup window, whose delete entry is clicked here.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_content_deletetv).performClick();
		settle();
		// After deleting, the screen starts the recommend tab, and a fresh feed now leads with the
		// next item.
		assertEquals(TabRecommentActivity.class.getName(), shadowOf(seller).getNextStartedActivity().getComponent().getClassName());
		assertEquals("蜀香的水煮鱼很正宗", title(rows(EatGroupDetailRecommentActivityTest.feed()).get(0)));
	}

	private static ListView eatGroup(Activity tab) {
		// The adapter lives on the inner ListView, not on the pull-to-refresh wrapper.
		return ((PullToRefreshListView) tab.findViewById(R.id.eatgroup_recommend_pulltorefreshlistview)).getRefreshableView();
	}

	private static View row(Activity tab, int position) {
		// Builds a fresh row view from the adapter, so it does not depend on what is laid out or
		// scrolled into view.
		return eatGroup(tab).getAdapter().getView(position, null, eatGroup(tab));
	}
}
