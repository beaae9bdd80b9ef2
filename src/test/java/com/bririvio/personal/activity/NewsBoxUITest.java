package com.bririvio.personal.activity;

import static com.bririvio.personal.activity.PersonalInfoUITest.centre;
import static com.bririvio.personal.activity.PersonalInfoUITest.started;
import static com.bririvio.personal.activity.PointQueryUITest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job P8: the message box (read marks, opening a message, deleting one) and the feedback chat.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsBoxUITest {

	private static final String COUPON = "您领取的老街面馆代金券已到账";
	private static final String GROUP_BUY = "您关注的团购即将结束";
	private static final String WELCOME = "欢迎使用城市美食";

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void readsOpensAndDeletesMessagesAndSendsFeedback() {
		FoodPersonalCenterUI centre = centre();
		Intent boxIntent = started(centre, R.id.center_message);
		NewsBoxUI box = Robolectric.buildActivity(NewsBoxUI.class, boxIntent).setup().get();
		ListView list = list(box);
		// the feedback row, then the food app's messages, newest first
		TestSupport.waitFor(() -> list.getCount() == 4 && "1".equals(row(list, 0, R.id.news_info_flag)));
		assertEquals(GROUP_BUY, message(list, 1));
		assertEquals(COUPON, message(list, 2));
		assertEquals(WELCOME, message(list, 3));
		assertTrue(unread(list, 2));
		// A pull-up reloads the stored messages, and the footer goes away again.
		PullToRefreshListView refresh = (PullToRefreshListView) box.findViewById(R.id.refreshlist);
		FoodCommentUITest.pullUp(refresh);
		assertFalse(FoodCommentUITest.refreshing(refresh));
		assertEquals(4, list.getCount());

		// A coupon message is marked read and opens the coupon.
		shadowOf(list).performItemClick(2);
		Intent coupon = shadowOf(box).getNextStartedActivity();
		assertEquals("food/ui", coupon.getType());
		assertEquals("1", coupon.getStringExtra("couponid"));
		assertFalse(unread(list, 2));
		// A group-buy message (type 11) has no screen in the food app: nothing opens.
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(box).getNextStartedActivity());

		// A long press on the last row deletes that message.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> list.getCount() == 3);
		assertEquals(COUPON, message(list, 2));

		// Opened again, the box holds what the server kept: one fewer, both tapped ones read.
		int loads = loads();
		NewsBoxUI again = Robolectric.buildActivity(NewsBoxUI.class, boxIntent).setup().get();
		ListView list2 = list(again);
		TestSupport.waitFor(() -> loads() > loads);
		assertEquals(3, list2.getCount());
		assertFalse(unread(list2, 2));
		assertEquals(GROUP_BUY, message(list2, 1));
		assertFalse(unread(list2, 1));

		// The first row opens the feedback chat; a sent line comes back with the service's answer.
		shadowOf(list2).performItemClick(0);
		FeedBackUI chat = Robolectric.buildActivity(FeedBackUI.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		ListView thread = (ListView) chat.findViewById(R.id.feedback_lv);
		TestSupport.waitFor(() -> thread.getCount() == 2);
		((EditText) chat.findViewById(R.id.feedback_content)).setText("可以开发票吗？");
		chat.findViewById(R.id.feedback_btn_send).performClick();
		TestSupport.waitFor(() -> thread.getCount() == 4);
		assertEquals("可以开发票吗？", row(thread, 2, R.id.tv_chatcontent));
		assertEquals("感谢您的反馈，我们会尽快处理。", row(thread, 3, R.id.tv_chatcontent));
		assertEquals("", ((EditText) chat.findViewById(R.id.feedback_content)).getText().toString());
	}

	/** How often the message box was loaded from the server (each load is broadcast). */
	private static int loads() {
		Application app = RuntimeEnvironment.getApplication();
		int n = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			n += app.getString(R.string.get_message_broadcast).equals(sent.getAction()) ? 1 : 0;
		}
		return n;
	}

	private static ListView list(NewsBoxUI box) {
		return ((PullToRefreshListView) box.findViewById(R.id.refreshlist)).getRefreshableView();
	}

	private static String message(ListView list, int position) {
		return row(list, position, R.id.newsbox_content_name);
	}

	/** An unread message shows in black (and bold), a read one in grey. */
	private static boolean unread(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		TextView text = (TextView) list.getChildAt(position).findViewById(R.id.newsbox_content_name);
		return text.getCurrentTextColor() == Color.BLACK;
	}
}
