package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalCenterUITest.hostLogin;
import static com.bririvio.personal.activity.PersonalCenterUITest.started;
import static com.bririvio.personal.imove.MyOrderActivityTest.list;
import static com.bririvio.personal.imove.MyOrderActivityTest.row;
import static com.bririvio.personal.imove.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TabHost;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.BririVioAppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job P15: a member's culture comments (the culture app's centre, app id 7) and the news comments
 * list of the news app (app id 4).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsTheMembersCultureCommentsAndTheNewsComments() {
		PersonalCenterUI centre = Robolectric.buildActivity(PersonalCenterUI.class,
				hostLogin("7", "test@cityapp.example", "123456")).setup().get();
		MyCommentsUI comments = Robolectric.buildActivity(MyCommentsUI.class,
				started(centre, R.id.center_comments)).setup().get();
		// A device's TabHost ignores the index 1 set before any tab exists and shows the first tab
		// added; Robolectric's TabHost keeps it, so the test selects that tab as a device would.
		((TabHost) comments.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		ListView culture = list(comments, "culture");
		TestSupport.waitFor(() -> culture.getCount() == 1);
		assertEquals("昆曲演出", text(row(culture, 0), R.id.title_name));
		assertEquals("很精彩", text(row(culture, 0), R.id.comment_conent));
		assertEquals("共1条", PersonalCenterUITest.text(comments, R.id.number));

		// The news app shows its comments list in a screen of its own; here a bare one holds it.
		BririVioAppConfig.mAppId = "4";
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new NewsCommentUI(), "news").commit();
		ListView news = list(host, "news");
		TestSupport.waitFor(() -> news.getCount() == 1);
		assertEquals("小吃货", text(row(news, 0), R.id.comment_name));
		assertEquals("期待！", text(row(news, 0), R.id.comment_content));
		assertEquals("昆山新开美食街", text(row(news, 0), R.id.title_name));
	}
}
