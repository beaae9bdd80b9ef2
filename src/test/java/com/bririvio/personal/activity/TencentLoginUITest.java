/*
 * Signs in with a QQ account on the third-party screen. Because nothing is bound yet, the app
 * shows a toast and starts the binding screen. The test binds the account by logging in there as
 * an existing member and checks the stored binding. It then clears the local user and signs in
 * again with the same account, to show that the member id and account now come from the server.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job P4: an unbound QQ account goes to binding; bound to an existing account, it logs in. */
@RunWith(RobolectricTestRunner.class)
public class TencentLoginUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void anUnboundQqAccountIsBoundToAnExistingAccountAndThenLogsIn() throws Exception {
		TencentLoginUI qq = (TencentLoginUI) SinaLoginUITest.openFromLogin(R.id.qq_login);
		SinaLoginUITest.signIn(qq, "QQ美食家");
		// The toast and the binding Intent both come from the sign-in alone, before any user
		// action.
		assertEquals("未绑定昆山账号", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(qq).getNextStartedActivity();
		assertEquals(BindLoginUI.class.getName(), next.getComponent().getClassName());

		BindLoginUI bind = Robolectric.buildActivity(BindLoginUI.class, next).setup().get();
		// The binding login starts no screen, so the helper returns null; the binding screen
		// finishes with RESULT_OK instead.
		assertNull(LoginUITest.logIn(bind, "foodie@cityapp.example", "654321"));
		assertEquals("登录成功", LoginUITest.dialogText());
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(bind);
		assertEquals("3", user.getMemberId());
		assertTrue(user.getBindQq());
		assertEquals("QQ美食家", user.getQqAccount());

		// the server keeps the binding: signed out, the same QQ account now logs straight in
		user.clearAllItem();
		qq = (TencentLoginUI) SinaLoginUITest.openFromLogin(R.id.qq_login);
		SinaLoginUITest.signIn(qq, "QQ美食家");
		assertEquals("3", user.getMemberId());
		assertEquals("foodie@cityapp.example", user.getAccount());
	}
}
