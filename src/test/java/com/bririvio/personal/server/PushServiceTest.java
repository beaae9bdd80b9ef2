/*
 * Checks the push path: HomeActivity must start PushService first. Running it with a stored pushId
 * must raise exactly one notification with the expected text. That notification's content intent
 * must open NewsBoxUI.
 */
package com.bririvio.personal.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bririvio.food.TestSupport;
import com.bririvio.food.activity.HomeActivity;
import com.bririvio.personal.activity.NewsBoxUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F39: the push service the splash starts notifies a new push. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aNewPushRaisesANotificationThatOpensTheMessageBox() {
		// Written with commit, so the pushId is stored before the activity and service read it.
		app.getSharedPreferences("SHARE", Context.MODE_PRIVATE).edit().putString("pushId", "2").commit();
		Robolectric.buildActivity(HomeActivity.class).setup();
		Intent start = shadowOf(app).getNextStartedService();
		// Assumes PushService is the first service HomeActivity starts.
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is raised only after background work, so the test waits until exactly
		// one is posted.
		TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("夏日消暑美食专题上线啦", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Shadows the PendingIntent to read the intent it wraps.
		assertEquals(NewsBoxUI.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
