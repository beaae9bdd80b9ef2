/*
 * Logs in, opens feedback from the More tab and sends twice. Text of only spaces is refused with a
 * toast, nothing reaches the stub server's feedbacks table, and the screen stays open. Real text
 * is stored with the logged-in member's id, a success toast shows, and the screen finishes.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.cityapp.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job F34: feedback from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreSuggestActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void feedbackIsStoredOnTheServerAndEmptyTextIsRefused() throws Exception {
		TestSupport.logIn("foodie@cityapp.example", "654321");
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(R.id.relative_more_suggest).performClick();
		MoreSuggestActivity suggest = Robolectric.buildActivity(MoreSuggestActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		EditText text = (EditText) suggest.findViewById(R.id.suggest_edittext);

		// Spaces alone must count as empty text.
		text.setText("   ");
		suggest.findViewById(R.id.suggest_send).performClick();
		assertEquals("内容不能为空", TabMoreActivityTest.toast());
		// A second of idling lets any delayed send run, so the empty table shows that none was
		// made.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, new JSONArray(StubServer.table("feedbacks")).length());
		assertFalse(suggest.isFinishing());

		text.setText("希望多一些夜宵店");
		suggest.findViewById(R.id.suggest_send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		TestSupport.waitFor(suggest::isFinishing);
		assertEquals("发表成功", TabMoreActivityTest.toast());
		JSONArray stored = new JSONArray(StubServer.table("feedbacks"));
		assertEquals(1, stored.length());
		JSONObject row = stored.getJSONObject(0);
		assertEquals("希望多一些夜宵店", row.getString("content"));
		// Member id 3 belongs to the account logged in above.
		assertEquals("3", row.getString("memberid"));
	}
}
