/*
 * Drives the food tab's personal button through to the member's centre and checks the summary it
 * shows. It then unbinds the Sina account, binds QQ through its sign-in web page, and signs in
 * again to read both changes back. setUp gives the test a started app and a logged-in member
 * before any screen is built. For the QQ step, fetch and download get the page the WebView was
 * asked to load. The test takes the first link out of that page and replays what a browser and the
 * page's script would do: it finishes the load on that link and hands the link's body to the
 * "local_obj" bridge.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.activity.TabPreferentActivity;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job P5: the food centre's summary, binding and unbinding a third-party account. */
@RunWith(RobolectricTestRunner.class)
public class FoodPersonalCenterUITest {

	/**
	 * The login must come first, because the test asserts that the tab's button opens the centre
	 * itself.
	 */
	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
	}

	@Test
	public void showsTheSummaryAndBindsAndUnbindsThirdPartyAccounts() throws Exception {
		TabPreferentActivity tab = Robolectric.buildActivity(TabPreferentActivity.class).setup().get();
		tab.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(FoodPersonalCenterUI.class.getName(), opened.getComponent().getClassName());
		FoodPersonalCenterUI centre = Robolectric.buildActivity(FoodPersonalCenterUI.class, opened).setup().get();
		// The first check waits on the integral text, and the other fields are read only once it
		// has appeared.
		TestSupport.waitFor(() -> "135积分".equals(text(centre, R.id.center_integral_tv)));
		assertEquals("小吃货", text(centre, R.id.center_account));
		assertEquals("资料完成度：83%", text(centre, R.id.center_person_tv));
		assertEquals("微博吃货", text(centre, R.id.center_xl_tv));

		// Unbinding Sina forgets the account, on the server and in the app.
		centre.findViewById(R.id.center_xl_btn).performClick();
		// The unbind goes through a confirmation dialog, and the toast text is what the wait looks
		// for before the rows are checked.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("新浪微博", text(centre, R.id.center_xl_tv));
		assertEquals("绑定", text(centre, R.id.center_xl_btn));
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(centre);
		// After the unbind, the stored Sina account is the empty string rather than the old name.
		assertEquals("", user.getSinaAccount());

		// Binding QQ through its sign-in page, as the page's script would report it.
		centre.findViewById(R.id.center_qq_btn).performClick();
		Intent bindIntent = shadowOf(centre).getNextStartedActivity();
		TencentBindAccountUI bind = Robolectric.buildActivity(TencentBindAccountUI.class, bindIntent).setup().get();
		WebView web = (WebView) bind.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(web);
		// The first href="..." in the bind page is taken as the callback, and its &amp; entities
		// are turned back into & as a browser would before following it. For example,
		// a?x=1&amp;y=2 becomes a?x=1&y=2.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(page.getLastLoadedUrl()));
		link.find();
		String callback = link.group(1).replace("&amp;", "&");
		// Robolectric's WebView loads nothing, so the test first tells the client that the
		// callback page finished loading. It then gives the bridge that page's body, in the order
		// a real page would.
		page.getWebViewClient().onPageFinished(web, callback);
		((TencentBindAccountUI.InJavaScriptLocalObj) page.getJavascriptInterface("local_obj"))
				.showSource(fetch(callback));
		// The bind screen ends itself with RESULT_OK. Because the two activities were built
		// separately, the test delivers that result to the centre by hand.
		TestSupport.waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		shadowOf(centre).receiveResult(bindIntent, Activity.RESULT_OK, null);
		assertEquals("QQ美食家", text(centre, R.id.center_qq_tv));
		assertEquals("解除绑定", text(centre, R.id.center_qq_btn));
		// the QQ bind leaves the unbound Sina row as it is
		assertEquals("绑定", text(centre, R.id.center_xl_btn));

		// Signing in again reads both changes back from the server.
		TestSupport.logIn("test@cityapp.example", "123456");
		// The Sina flag is kept as the string "false", not as a boolean.
		assertEquals("false", user.getBindSina());
		assertEquals("QQ美食家", user.getQqAccount());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the page's browser gets for a URL. */
	static String fetch(String url) throws Exception {
		return new String(download(url), StandardCharsets.UTF_8);
	}

	/**
	 * Reads the whole body into memory; try-with-resources closes the stream even when reading
	 * throws, and any network error reaches the test as an exception.
	 */
	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
