/*
 * Drives the all-comments screen under Robolectric: it opens the screen from a recommendation's
 * detail screen, writes a comment and then a reply to it through the comment editor, and checks
 * that the comment becomes a row while the reply is nested inside that row. The write helper
 * carries each edit into the editor activity and back by result intents, so it must be called
 * right after a click that started the editor. The list and row helpers read the inner ListView of
 * the pull-to-refresh list and inflate rows fresh from its adapter.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.settle;
import static com.bririvio.food.activity.ChihuoIrecommondActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job F22: all comments; a comment and a reply to it are stored and shown nested. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void writesACommentAndAReplyShownUnderIt() {
		Activity detail = EatGroupDetailRecommentActivityTest.open("阿婆小吃的青团");
		detail.findViewById(R.id.seller_comment_countbt).performClick();
		Activity all = Robolectric.buildActivity(AllCommentActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		// The list starts with one comment row, so a new comment should bring it to two.
		assertEquals(1, list(all).getAdapter().getCount());

		all.findViewById(R.id.all_comment_edittext).performClick();
		write(all, "青团很糯");
		// The new comment arrives asynchronously after the editor's result, hence the wait; it
		// lands at position 0, above the row that was already there.
		TestSupport.waitFor(() -> list(all).getAdapter().getCount() == 2);
		View comment = row(all, 0);
		assertEquals("青团很糯", text(comment, R.id.content));
		assertEquals("小吃货", text(comment, R.id.username));

		comment.findViewById(R.id.comment_ta).performClick();
		write(all, "同意");
		// A reply does not add a list row; it becomes a child view inside the parent row's
		// item_comment container, so the wait checks that container, and the count below confirms
		// the list still has two rows.
		TestSupport.waitFor(() -> ((ViewGroup) row(all, 0).findViewById(R.id.item_comment)).getChildCount() == 1);
		View reply = ((ViewGroup) row(all, 0).findViewById(R.id.item_comment)).getChildAt(0);
		assertEquals("同意", text(reply, R.id.content));
		assertEquals(2, list(all).getAdapter().getCount());
	}

	/** Follows the editor the screen opened, writes the text, publishes and hands the result back. */
	private static void write(Activity screen, String content) {
		// The click just before this call must have started the editor for a result; that same
		// intent is needed to match the result back to the screen.
		Intent editing = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(CommentEditTextActivity.class, editing).setup().get();
		((EditText) editor.findViewById(R.id.eatgroup_detail_edittext)).setText(content);
		editor.findViewById(R.id.comment_publish).performClick();
		// The editor finishes only after publishing completes, so its result code is read after
		// this wait.
		TestSupport.waitFor(editor::isFinishing);
		// Robolectric does not pass results between activities by itself: this hands the editor's
		// result code to the screen with the intent it started, and settle then lets the loads
		// queued by that handler finish.
		shadowOf(screen).receiveResult(editing, shadowOf(editor).getResultCode(), null);
		settle();
	}

	private static ListView list(Activity all) {
		return ((PullToRefreshListView) all.findViewById(R.id.all_comment_pulltorefreshlistview)).getRefreshableView();
	}

	private static View row(Activity all, int position) {
		// A null convertView makes the adapter inflate a new row each time, so the row shows the
		// adapter's current data rather than a recycled view.
		return list(all).getAdapter().getView(position, null, list(all));
	}
}
