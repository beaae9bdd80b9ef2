/*
 * Checks the boot-to-notification path of the push service. A boot broadcast must start
 * MessagePushServiceO, which the test then creates itself from the captured intent. Each fired
 * alarm triggers a poll, which must notify a push newer than the stored push id, open the message
 * box from the notification, and save the new id. A second poll with nothing newer must stay
 * silent.
 */
package com.bririvio.food.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.NewsBoxUI;
import com.lanbelia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F39: after boot the push service polls content/get_push and notifies new pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushServiceOTest {

	/**
	 * The test application, shared by the preferences, broadcasts, system services and shadows.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The app last saw push 2; the server has push 3 (a coupon topic): one notification, to the message box. */
	@Test
	public void afterBootANewPushRaisesANotificationThatOpensTheMessageBox() throws Exception {
		// With the stored id at 2, the server's push 3 counts as new.
		SharedPreferencesUtil.getInstance(app).setMessagePushId("2");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records a started service, so the intent is taken from the
		// application's queue and the service is built from it by hand.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MessagePushServiceO.class.getName(), start.getComponent().getClassName());
		// Flags 0 and start id 1 stand for a plain first start.
		Robolectric.buildService(MessagePushServiceO.class, start).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		fireAlarm();
		TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("夏日消暑美食专题上线啦", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NewsBoxUI.class.getName(), opens.getComponent().getClassName());
		// The service stores the id of the push it just showed, so the next poll compares against
		// 3.
		assertEquals("3", SharedPreferencesUtil.getInstance(app).getMessagePushId());

		// Nothing newer on the next poll: no notification.
		notifications.cancelAll();
		fireAlarm();
		// No event marks the end of a silent poll, so the test lets pending work run, waits half a
		// second for the background request, then runs the work again before counting.
		TestSupport.waitFor(() -> true);
		Thread.sleep(500);
		TestSupport.waitFor(() -> true);
		assertEquals(0, shadowOf(notifications).size());
	}

	/**
	 * Fires the next alarm the service scheduled, as if its time had come, then idles so the work
	 * the alarm starts is queued.
	 */
	private void fireAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
