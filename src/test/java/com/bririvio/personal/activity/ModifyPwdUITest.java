/*
 * Changes the password from the food centre and checks both the success path and the form's own
 * checks. setUp logs in with "123456". openFromCentre builds the centre with a short APPID of 2
 * and follows its modify-password button, and fill types the three fields and presses OK. After a
 * successful change, the old password is refused and the new one logs in. The test therefore
 * depends on the change being kept where login checks it.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

/** Job P3, second half: change the password from the centre; the old one is checked. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdUITest {

	@Before
	public void setUp() {
		TestSupport.start();
		// The intent that logIn returns is not needed; only the login it leaves behind matters.
		LoginUITest.logIn(Robolectric.buildActivity(LoginUI.class).setup().get(), "test@cityapp.example", "123456");
	}

	@Test
	public void changesThePasswordAndTheNewOneLogsIn() {
		ModifyPwdUI modify = openFromCentre();
		// The login dialog from setUp is still the latest, so the wait must see a different one.
		Dialog loginDialog = ShadowDialog.getLatestDialog();
		fill(modify, "123456", "abcdef", "abcdef");
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != loginDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text) != null);
		assertEquals("修改成功", LoginUITest.dialogText());
		// The success dialog appears first, and the screen finishes only after 1.5 s of
		// main-looper time. The screen it then starts is the login screen.
		assertFalse(modify.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(modify.isFinishing());
		Intent next = shadowOf(modify).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());

		LoginUI login = Robolectric.buildActivity(LoginUI.class, next).setup().get();
		// The old password is now refused, with the same text as any wrong password.
		assertNull(LoginUITest.logIn(login, "test@cityapp.example", "123456"));
		assertEquals("用户名或密码错误", LoginUITest.dialogText());
		Intent centre = LoginUITest.logIn(login, "test@cityapp.example", "abcdef");
		assertEquals(FoodPersonalCenterUI.class.getName(), centre.getComponent().getClassName());
		assertEquals("1", UserInfoSharedPreferences.getInstance(login).getMemberId());
	}

	@Test
	public void theFormChecksTheOldPasswordAndTheNewOnesLength() {
		ModifyPwdUI modify = openFromCentre();
		fill(modify, "654321", "abcdef", "abcdef");
		// A wrong old password is reported as a toast.
		assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
		fill(modify, "123456", "abcde", "abcde");
		// "abcde" has five characters, one short of the six the form requires.
		assertEquals("新密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertFalse(modify.isFinishing());
		// After both refused attempts the stored password is still "123456", so neither attempt
		// changed it.
		assertEquals("123456", UserInfoSharedPreferences.getInstance(modify).getPassword());
	}

	/** The food centre (as the tabs open it for a member) and its modify-password button. */
	private static ModifyPwdUI openFromCentre() {
		// The extra goes in as a short 2 and comes out in the next intent as the string "2", so
		// the centre converts the value before passing it on.
		Activity centre = Robolectric.buildActivity(FoodPersonalCenterUI.class,
				new Intent().putExtra("APPID", (short) 2)).setup().get();
		centre.findViewById(R.id.modify_password).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		// The modify screen is built from the intent the centre really started, which carries this
		// APPID.
		assertEquals("2", next.getStringExtra("APPID"));
		return Robolectric.buildActivity(ModifyPwdUI.class, next).setup().get();
	}

	private static void fill(ModifyPwdUI modify, String old, String password, String again) {
		((EditText) modify.findViewById(R.id.old_pwd)).setText(old);
		((EditText) modify.findViewById(R.id.new_pwd)).setText(password);
		((EditText) modify.findViewById(R.id.confirm_pwd)).setText(again);
		// Pressing OK sends the three fields whatever they hold; the checks on them are asserted
		// by the tests.
		modify.findViewById(R.id.ok_btn).performClick();
	}
}
