/*
 * Opens the preferential tab and waits until both its topic list and its category strip hold four
 * items. It then clicks items and buttons, checking each started intent's target class and extras.
 * Screens built from those intents show that the topic page loads server content and that the
 * coupon search opened with from=1 hides its keyword box. Item clicks go through the adapter, so a
 * row needs no layout to be clicked.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.PreferenType;
import com.bririvio.food.bean.Recommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job F13: the preferential tab's topics, categories and circles, and a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class TabPreferentActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void tabListsTopicsAndCategoriesAndOpensTopicSearchAndCategory() throws Exception {
		TabPreferentActivity tab = Robolectric.buildActivity(TabPreferentActivity.class).setup().get();
		ListView topics = (ListView) tab.findViewById(R.id.lv_topic);
		AdapterView<?> types = (AdapterView<?>) tab.findViewById(R.id.preferent_type_listview);
		// Both adapters load asynchronously, and polling on both counts avoids reading items
		// before either list has arrived.
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 4 && types.getAdapter().getCount() == 4);
		assertEquals("夏日消暑美食专题", ((Recommand) topics.getAdapter().getItem(0)).name);
		assertEquals("昆山奥灶面地图", ((Recommand) topics.getAdapter().getItem(2)).name);
		assertEquals("火锅烧烤", ((PreferenType) types.getAdapter().getItem(1)).name);

		// A topic opens its page, which the server serves.
		click(topics, 0);
		Intent topic = shadowOf(tab).getNextStartedActivity();
		assertEquals(DetailRecommentActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("id"));
		DetailRecommentActivity page = Robolectric.buildActivity(DetailRecommentActivity.class, topic).setup().get();
		TextView title = (TextView) page.findViewById(R.id.text_title_nomal);
		TestSupport.waitFor(() -> "夏日消暑美食专题".equals(title.getText().toString()));
		// The WebView only records the URL it was told to load, so the test fetches that URL
		// itself and checks the body.
		String url = shadowOf((WebView) page.findViewById(R.id.browser_webView)).getLastLoadedUrl();
		// try-with-resources closes the stream, and readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("冻柠茶"));
		}
		// The topic's picture screen, which nothing in the app opens, started with the same extra.
		TopicDetailActivity picture = Robolectric.buildActivity(TopicDetailActivity.class, topic).setup().get();
		// The picture screen reads the same "id" extra and shows the same topic title once its
		// load finishes.
		TextView name = (TextView) picture.findViewById(R.id.tv_title);
		TestSupport.waitFor(() -> "夏日消暑美食专题".equals(name.getText().toString()));

		// The last row opens the nearby coupon search without its keyword box.
		click(topics, 3);
		Intent more = shadowOf(tab).getNextStartedActivity();
		assertEquals(PreferentSearchActivity.class.getName(), more.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from a real value.
		assertEquals(1, more.getIntExtra("from", -1));
		PreferentSearchActivity search = Robolectric.buildActivity(PreferentSearchActivity.class, more).setup().get();
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_title).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.search_layout).getVisibility());

		// A category of the strip, and the circles, which hold the first four categories.
		click(types, 1);
		// Position 1 of the strip carries categoryid "2", and the circle4 button below carries
		// "4".
		assertCategory(shadowOf(tab).getNextStartedActivity(), "2");
		tab.findViewById(R.id.circle4).performClick();
		assertCategory(shadowOf(tab).getNextStartedActivity(), "4");
		tab.findViewById(R.id.bt_search).performClick();
		assertEquals(PreferentSearchActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Checks both the target screen and the categoryid of the serialized PreferenType extra.
	 */
	private static void assertCategory(Intent intent, String categoryid) {
		assertEquals(HotTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(categoryid, ((PreferenType) intent.getSerializableExtra("PreferenType")).categoryid);
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds a fresh row with getView(position, null, list) and passes position as the id as
		// well, so a listener that reads either value gets the same number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
