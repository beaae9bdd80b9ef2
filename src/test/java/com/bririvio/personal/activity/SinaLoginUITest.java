package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job P4: a Sina account bound to a member logs in. */
@RunWith(RobolectricTestRunner.class)
public class SinaLoginUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void aBoundSinaAccountLogsIn() throws Exception {
		SinaLoginUI sina = (SinaLoginUI) openFromLogin(R.id.sina_login);
		assertEquals("新浪微博登录", LoginUITest.text(sina, R.id.bind_title_tv));
		signIn(sina, "微博吃货");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		assertTrue(sina.isFinishing());
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(sina);
		assertEquals("1", user.getMemberId());
		assertEquals("test@cityapp.example", user.getAccount());
		assertEquals("true", user.getBindSina());
		assertEquals("微博吃货", user.getSinaAccount());
	}

	/** Opens the login screen, taps one of its third-party rows and opens the screen it starts. */
	static Activity openFromLogin(int row) {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(row).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) classOf(next);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Does what the browser does on a sign-in (or bind) screen: the stand-in site's page the
	 * WebView loaded lists one link per account; following the one named nick leads to the
	 * callback page, whose html the screen's script hands to its "local_obj" bridge.
	 */
	static void signIn(Activity screen, String nick) throws Exception {
		WebView web = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		String start = shadow.getLastLoadedUrl();
		String page = fetch(start);
		shadow.getWebViewClient().onPageFinished(web, start);
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(nick) + "</a>").matcher(page);
		assertTrue(page, link.find());
		String callback = link.group(1);
		shadow.getWebViewClient().onPageStarted(web, callback, null);
		String html = fetch(callback);
		shadow.getWebViewClient().onPageFinished(web, callback);
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
		Object bridge = shadow.getJavascriptInterface("local_obj");
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		showSource.invoke(bridge, html.substring(html.indexOf("<html>") + 6, html.lastIndexOf("</html>")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
