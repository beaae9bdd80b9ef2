/*
 * Covers the More tab: the version text, the server's list of sibling apps, the about screen,
 * rating through a market app, and the update check with its download and failure paths. The
 * update tests set the stub server's version before building the tab, since the check compares it
 * with the app's own 1.0.0. checkVersion taps the update row and waits for a fresh offer dialog;
 * waitForNextScreen advances the main looper in half-second steps until an activity starts; toast
 * reads either a plain toast or the app's custom toast layout. Downloads need external storage
 * mounted, which the tests set only where a card should be present.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.MoreAppView;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs F35 (about, rating, the suite's apps) and F36 (update check and download) from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class TabMoreActivityTest {

	/**
	 * The MIME type the saved update is handed over with.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aboutShowsTheVersionAndTheAppRowsAndRatingGoToTheMarket() {
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		assertEquals("当前版本 V1.0.0", text(more, R.id.current_version_msg));
		LinearLayout apps = (LinearLayout) more.findViewById(R.id.more_layout_app);
		TestSupport.waitFor(() -> apps.getChildCount() > 0);
		// The server lists this app too; the tab leaves it out.
		assertEquals(2, apps.getChildCount());
		assertEquals("城市生活", text(apps.getChildAt(0), R.id.more_app_text));
		assertEquals("城市观影", text(apps.getChildAt(1), R.id.more_app_text));

		more.findViewById(R.id.relative_more_about).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		MoreAboutActivity aboutScreen = Robolectric.buildActivity(MoreAboutActivity.class, about).setup().get();
		assertEquals("当前版本 V1.0.0", text(aboutScreen, R.id.current_version_msg));

		// No market on the device: a toast instead of a crash.
		more.findViewById(R.id.relative_more_score).performClick();
		// Before any market is registered nothing resolves a market: URI, so no activity starts.
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals("谢谢，但您的手机未安装应用市场！", ShadowToast.getTextOfLatestToast());

		ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		// Registers an activity taking VIEW intents with the market scheme and default category,
		// which the rating row's intent needs to resolve.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
		more.findViewById(R.id.relative_more_score).performClick();
		assertEquals("market://details?id=com.bririvio.food", shadowOf(more).getNextStartedActivity().getDataString());
		((MoreAppView) apps.getChildAt(1)).performClick();
		// App rows start their market intent through the application, so its queue is read rather
		// than the activity's.
		assertEquals("market://details?id=com.bririvio.movie", shadowOf(app).getNextStartedActivity().getDataString());
	}

	/**
	 * The splash switches the update dialog off when it closes; the More tab's check still shows
	 * it, and downloads and hands over the server's file. The same version is not new.
	 */
	@Test
	public void aNewerVersionIsOfferedAndDownloadedAfterTheSplashHasClosed() throws Exception {
		ActivityController<HomeActivity> splash = Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits until the splash starts its next screen, so its own closing steps have run before
		// it is destroyed.
		waitForNextScreen();
		splash.pause().stop().destroy();
		// The download writes to external storage and stops with a toast when that is not mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		StubServer.setVersion("1.0.1");
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		AlertDialog offer = checkVersion(more);
		assertEquals("修复了一些问题", shadowOf(offer).getMessage().toString());
		// Accepting starts the download; when it ends the app asks to open the saved file as a
		// package.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForNextScreen();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK, install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("bririvio_food.apk", apk.getName());
		assertArrayEquals("PK stand-in update package of the stub server".getBytes(StandardCharsets.US_ASCII),
				Files.readAllBytes(apk.toPath()));

		StubServer.setVersion("1.0.0");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		more.findViewById(R.id.relative_more_version).performClick();
		TestSupport.waitFor(() -> "当前版本已经是最新版".equals(toast()));
		// With equal versions only the toast appears; the latest dialog is still the earlier one.
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A failed download says so; only a missing card asks for one; a cancel does not stop later downloads. */
	@Test
	public void downloadFailuresSayWhatWentWrong() {
		StubServer.setVersion("1.0.1");
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();

		// Storage is not mounted yet, so accepting ends in the insert-card toast instead of a
		// download.
		checkVersion(more).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "无法下载升级包，请插入sd卡".equals(ShadowToast.getTextOfLatestToast()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog offer = checkVersion(more);
		StubServer.setDown(true);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work so the progress dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		TestSupport.waitFor(() -> app.getString(R.string.version_error).equals(ShadowToast.getTextOfLatestToast()));
		// A failed download closes its progress dialog and starts no install.
		assertFalse(progress.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		StubServer.setDown(false);

		// Cancelled at once, then asked again: the second download goes through.
		checkVersion(more).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared so the wait below sees the toast the cancel causes, not the earlier failure's.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().cancel();
		TestSupport.waitFor(() -> app.getString(R.string.version_error).equals(ShadowToast.getTextOfLatestToast()));
		// Drops anything queued so the next started intent is the later download's install.
		shadowOf(app).clearNextStartedActivities();
		checkVersion(more).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(APK, waitForNextScreen().getType());
	}

	/** Taps the update row and waits for the offer dialog. */
	private static AlertDialog checkVersion(TabMoreActivity more) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		more.findViewById(R.id.relative_more_version).performClick();
		// Compares with the dialog from before the tap, so an earlier offer still on record is not
		// taken for the new one.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_title),
				shadowOf(offer).getTitle().toString());
		return offer;
	}

	/** Lets time pass until some screen is started, and returns its intent. */
	private Intent waitForNextScreen() {
		// A one-element array lets the lambda pass the found intent out, since it can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			// Advancing the clock 500 ms a pass lets delayed posts, such as a splash timer or
			// download steps, fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next[0] = shadowOf(app).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** The latest toast's text, a plain toast's or the app's FoodToast's. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A custom-view toast keeps its text in the toast_text label; without that label the
		// shadow's recorded text is used.
		View label = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
		return label != null ? ((TextView) label).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	private static String text(Object screen, int id) {
		// Takes a View or an Activity, so one helper serves the tab, its app rows and the about
		// screen.
		View v = screen instanceof View ? ((View) screen).findViewById(id) : ((android.app.Activity) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
