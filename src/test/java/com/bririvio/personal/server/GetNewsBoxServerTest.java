/*
 * Robolectric tests for the message-box poll that HomeActivity starts and for the feedback fetch.
 * A receiver registered in setUp counts every broadcast of the message action into polled. Each
 * test lets the login fetch settle and then zeroes the count, so only the polls it runs itself are
 * counted. The service is driven through create and startCommand with the exact intent the
 * activity started.
 */
package com.bririvio.personal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bririvio.food.TestSupport;
import com.bririvio.food.activity.HomeActivity;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.db.FeedMessageDB;
import com.bririvio.personal.db.MessageDB;
import com.bririvio.personal.network.GetFeedMessageTask;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Job F39: the message-box poll the splash starts stores the member's messages, in one loop. */
@RunWith(RobolectricTestRunner.class)
public class GetNewsBoxServerTest {

	private Application app;
	/** Each poll ends with two broadcasts: message box and feedback. */
	private final AtomicInteger polled = new AtomicInteger();

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
		// Registered afresh before each test, so every broadcast of this action, from any poller,
		// adds one to the count the waits below check.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				polled.incrementAndGet();
			}
		}, new IntentFilter(app.getString(R.string.get_message_broadcast)));
	}

	@Test
	public void thePollStoresTheMembersMessagesAndRunsOneLoopHowEverOftenStarted() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		Intent start;
		// HomeActivity may start several services, so intents are skipped until
		// GetNewsBoxServer's; if none is left, start is null and the loop throws.
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!GetNewsBoxServer.class.getName().equals(start.getComponent().getClassName()));
		// Logging in fetches the messages too: counted from here.
		settle();
		// Zeroed after settling so the broadcasts from the login fetch don't count toward the two
		// expected here.
		polled.set(0);
		// Robolectric does not run started services itself, so onCreate and onStartCommand are
		// driven by hand.
		ServiceController<GetNewsBoxServer> service = Robolectric.buildService(GetNewsBoxServer.class, start).create();
		service.startCommand(0, 1);
		TestSupport.waitFor(() -> polled.get() == 2);
		List<String> subjects = new ArrayList<String>();
		for (MessageBean m : MessageDB.getInstance(app).getAll()) {
			subjects.add(m.getSubject());
		}
		// Exactly three rows, so the poll stored the member's messages without duplicates.
		assertEquals(3, subjects.size());
		assertEquals(true, subjects.contains("团购提醒") && subjects.contains("优惠券到账") && subjects.contains("系统通知"));

		// The splash starts it on every launch: a second start fetches, but two minutes on only one poll runs.
		service.startCommand(0, 2);
		TestSupport.waitFor(() -> polled.get() == 4);
		// The count goes 2 after the first start and 4 after the second start. Two idle minutes
		// should fire one timed poll, reaching 6. If each start had scheduled its own loop, the
		// count would reach 8, which the settle and the exact assert then catch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		TestSupport.waitFor(() -> polled.get() >= 6);
		settle();
		assertEquals(6, polled.get());
	}

	@Test
	public void aFailedFeedbackPollKeepsTheStoredThread() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		settle();
		polled.set(0);
		// The feedback task alone sends one broadcast per run, so one is awaited here and two
		// after the failing run.
		new GetFeedMessageTask(app).execute();
		TestSupport.waitFor(() -> polled.get() == 1);
		int stored = FeedMessageDB.getInstance(app).getAll().size();
		assertTrue(stored > 0);

		// With the server down, the second fetch fails but still broadcasts, and the stored row
		// count must not change.
		StubServer.setDown(true);
		new GetFeedMessageTask(app).execute();
		TestSupport.waitFor(() -> polled.get() == 2);
		// StubServer.setDown is static, so it is reset before the assertion that might fail.
		StubServer.setDown(false);
		assertEquals(stored, FeedMessageDB.getInstance(app).getAll().size());
	}

	/** Lets a second of background work finish. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of 50 ms add up to the one second of settling.
		for (int i = 0; i < 20; i++) {
			TestSupport.waitFor(() -> true);
			Thread.sleep(50);
		}
	}
}
