/*
 * Drives the splash screen against the stub server. On launch it starts two services, shows one of
 * the server's splash ads once it loads, and checks the server's version. It then starts the guide
 * or the tab screen, depending on the help flag. Other tests cover a newer version holding the
 * splash for an update dialog, a failed version check that still moves on with a timeout toast,
 * and the back key moving on at once with no second launch later. nextScreen idles the main looper
 * in half-second steps until an activity start is recorded, so each call consumes one started
 * intent.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.server.GetNewsBoxServer;
import com.bririvio.personal.server.PushService;
import com.cityapp.server.StubServer;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job F1: the splash (ad, version check, onward) and its failure paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void splashShowsTheServersAdThenOpensTheGuideOnFirstRunAndTheTabsAfter() throws Exception {
		// The ad URLs come from the server's own API, so the test does not depend on which ad is
		// picked. Clearing their disc cache entries first means a later cache hit counts only what
		// this launch loaded.
		List<String> ads = splashAdUrls();
		for (String url : ads) {
			DiscCacheUtil.removeFromCache(url, ImageLoader.getInstance().getDiscCache());
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		// Both services are started, push service first, then the news box service. Each
		// getNextStartedService call consumes one, so this order matters.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(GetNewsBoxServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ImageView ad = (ImageView) home.findViewById(R.id.image_ad);
		// The ad view starts hidden and only becomes visible once its image is set.
		assertEquals(View.INVISIBLE, ad.getVisibility());
		TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE);
		assertNotNull(((BitmapDrawable) ad.getDrawable()).getBitmap());
		int shown = 0;
		for (String url : ads) {
			if (DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache()) != null) {
				shown++;
			}
		}
		// Exactly one of the offered ads must be cached, so the splash loads a single ad, not all
		// of them.
		assertEquals(1, shown);
		assertEquals(GuideActivity.class.getName(), nextScreen());
		assertTrue(home.isFinishing());

		// The guide, once seen, clears the flag: the next start goes to the tabs.
		SharedPreferencesUtil.getInstance(app).setHelpCanShow(false);
		// Same launcher intent, now with the flag cleared. The first launch's start was already
		// consumed by nextScreen.
		Robolectric.buildActivity(HomeActivity.class, launcher).setup();
		assertEquals(TabBaseActivity.class.getName(), nextScreen());
	}

	/** The manifest's version is 1.0.0: only a newer server version holds the splash for the dialog. */
	@Test
	public void onlyANewerVersionAsksToUpdateBeforeMovingOn() {
		// A higher third part and an extra fourth part both count as newer than 1.0.0.
		String[] newer = { "1.0.1", "1.0.0.1" };
		for (String version : newer) {
			StubServer.setVersion(version);
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
					&& ((ImageView) home.findViewById(R.id.image_ad)).getVisibility() == View.VISIBLE);
			// Three seconds of idling with the dialog open must start nothing: the splash waits
			// for the user's answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertNull(version, shadowOf(app).getNextStartedActivity());
			// Declining the update lets the splash go on, and the help flag is still set, so it
			// opens the guide.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals(GuideActivity.class.getName(), nextScreen());
		}
		// An equal version, a shorter one with the same leading parts, and an older one all go
		// straight on without a dialog.
		String[] notNewer = { "1.0.0", "1.0", "0.9.9" };
		for (String version : notNewer) {
			StubServer.setVersion(version);
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			Robolectric.buildActivity(HomeActivity.class).setup();
			assertEquals(version, GuideActivity.class.getName(), nextScreen());
			// The latest dialog is still the one recorded before this launch, which shows no new
			// dialog appeared.
			assertSame(version, before, ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void splashMovesOnWhenTheVersionCheckFails() {
		// With the server down the version check fails. The splash shows the timeout string,
		// leaves the ad hidden, and still starts the guide.
		StubServer.setDown(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), nextScreen());
		assertEquals(app.getString(R.string.error_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.image_ad).getVisibility());
	}

	/** Back skips the wait, once: the timer that runs later launches nothing more. */
	@Test
	public void backGoesStraightOnOnce() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The ad still loads after back. Three seconds of idling then let the splash timer run,
		// and it must start no second screen.
		TestSupport.waitFor(() -> ((ImageView) home.findViewById(R.id.image_ad)).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Lets time pass on the main looper until the splash starts its next screen. */
	private String nextScreen() {
		// One-element array so the lambda can pass the found intent out, since lambdas capture
		// only effectively final locals.
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next[0] = shadowOf(app).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0].getComponent().getClassName();
	}

	/** The splash ads (position 5) the server offers now, asked through its HTTP API. */
	private static List<String> splashAdUrls() throws Exception {
		// setDoOutput together with writing the body turns the request into a POST carrying pid=5.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL
				+ "/index.php?m=ad&c=api&a=get_ad").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("pid=5".getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		// Each data entry's true_bigpicurl is the image URL the splash would cache. An empty list
		// fails the test, because nothing could then be checked.
		JSONArray data = new JSONObject(body.toString("UTF-8")).getJSONArray("data");
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			urls.add(data.getJSONObject(i).getString("true_bigpicurl"));
		}
		assertTrue(urls.size() > 0);
		return urls;
	}
}
