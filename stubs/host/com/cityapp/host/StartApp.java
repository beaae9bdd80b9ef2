/*
 * Stand-in for the device and its launcher (the host's part, not the app): under Robolectric it
 * starts the stand-in server, puts the device at a place, launches the app from the launcher
 * intent as a home screen does, lets the splash move on, and follows every screen the app starts:
 * it prints its class and saves a PNG of it under <build dir>/screens/. Where the app waits for the
 * user it acts as one: it taps through the guide, then each cell of the tab bar, hosting the tab's
 * screen in the tab host the way the platform's LocalActivityManager does (Robolectric's TabHost
 * starts no tab activity), and stops at the login screen the foodie tab asks for.
 *
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Its name does not end in Test, so the normal test run leaves it out.
 */
package com.cityapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.bririvio.food.TestSupport;
import com.cityapp.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	/** Where the device is: the city centre the seed's shops are around. */
	private static final double LATITUDE = 31.387345;
	private static final double LONGITUDE = 120.988469;

	private Application app;
	private File screens;
	private int shot;

	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		screens = screensDir();
		TestSupport.setLocation(LATITUDE, LONGITUDE);

		Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		while (next != null) {
			Activity screen = open(next);
			next = waitForNext(6);
			if (next == null) {
				next = actAsUser(screen);
			}
		}
		say("done: " + shot + " screens in " + screens);
	}

	/** Builds the activity the intent resolves to, as the platform would, and saves its picture. */
	private Activity open(Intent intent) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			throw new IllegalStateException("no activity for " + intent);
		}
		String name = info.activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		say("screen: " + name);
		settle(3);
		// A tab host is saved once per tab, with the tab's screen in it, as the user taps the bar.
		if (!(activity instanceof TabActivity)) {
			save(activity, activity.getClass().getSimpleName());
		}
		return activity;
	}

	/** What a user does on a screen that waits for them; null when the walk ends there. */
	private Intent actAsUser(Activity screen) throws Exception {
		String name = screen.getClass().getSimpleName();
		if (name.equals("GuideActivity")) {
			ViewPager pager = (ViewPager) screen.findViewById(screen.getResources()
					.getIdentifier("guide_viewPager", "id", app.getPackageName()));
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				say("  tap guide page " + (page + 1));
				pageShown(pager).performClick();
				Intent next = waitForNext(1);
				if (next != null) {
					return next;
				}
			}
		} else if (name.equals("TabBaseActivity")) {
			return walkTabs(screen);
		}
		return null;
	}

	/**
	 * Taps each cell of the bar (附近 优惠 外卖 更多, then 推荐) and saves the tab host with the
	 * tab's screen in it; returns what a tap starts instead of switching (the login request).
	 */
	private Intent walkTabs(Activity tabs) throws Exception {
		String[] cells = { "tab_imageView_nearby", "tab_imageView_recomment", "tab_imageView_coupon",
				"tab_imageView_more", "tab_imageView_shop" };
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		FrameLayout content = (FrameLayout) tabs.findViewById(android.R.id.tabcontent);
		ActivityController<? extends Activity> shown = null;
		for (int i = 0; i < cells.length; i++) {
			View cell = tabs.findViewById(tabs.getResources().getIdentifier(cells[i], "id", app.getPackageName()));
			if (i > 0) {
				say("  tap tab cell " + cells[i]);
				cell.performClick();
				settle(0);
				Intent started = shadowOf(app).getNextStartedActivity();
				if (started != null) {
					return started;
				}
			}
			Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			if (shown != null) {
				shown.pause();
			}
			String name = tab.getComponent().getClassName();
			say("  tab " + host.getCurrentTab() + ": " + name);
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
				shown = Robolectric.buildActivity(type, tab).create().start().postCreate(null).resume().postResume();
				View page = shown.get().getWindow().getDecorView();
				content.removeAllViews();
				content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				settle(3);
			} catch (Throwable e) {
				say("  tab " + name + " failed: " + e);
				shown = null;
			}
			save(tabs, tabs.getClass().getSimpleName() + "-" + host.getCurrentTab() + "-"
					+ name.substring(name.lastIndexOf('.') + 1));
		}
		return null;
	}

	/** The guide page on screen: the pager lays its pages out side by side, by position. */
	private static View pageShown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return page;
			}
		}
		throw new IllegalStateException("guide page " + pager.getCurrentItem() + " not laid out");
	}

	/** Lets time pass (the app's clock too) until the app starts a screen, for up to the given seconds. */
	private Intent waitForNext(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Runs the main looper for a while of real time, so that replies and images arrive. */
	private static void settle(int seconds) throws InterruptedException {
		long end = System.nanoTime() + seconds * 1000000000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (System.nanoTime() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the window into a PNG file. */
	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		decor.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("  saved " + file);
	}

	/**
	 * <build dir>/screens, emptied: the build directory is where the build put the resource
	 * package Robolectric runs the app from (test_config.properties names it).
	 */
	private static File screensDir() throws Exception {
		Properties config = new Properties();
		try (InputStream in = StartApp.class.getClassLoader()
				.getResourceAsStream("com/android/tools/test_config.properties")) {
			config.load(in);
		}
		File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screens");
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			if (old.getName().endsWith(".png")) {
				old.delete();
			}
		}
		return dir;
	}

	private static void say(String line) {
		System.out.println("[start] " + line);
	}
}
