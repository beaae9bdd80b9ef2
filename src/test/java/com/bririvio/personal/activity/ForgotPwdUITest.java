/*
 * Opens the forgot-password screen from the login screen and submits a registered address and an
 * unknown one. After each, it checks that the dialog shown carries the server's title and text.
 * send fills in the address, presses OK and returns the newest dialog, which it tells apart from
 * any earlier dialog by identity.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job P3, first half: a forgotten password is answered with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPwdUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void answersWithTheServersMessage() {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.forgot_pwd_txt).performClick();
		ForgotPwdUI forgot = Robolectric.buildActivity(ForgotPwdUI.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		Dialog answer = send(forgot, "test@cityapp.example");
		assertEquals("成功", text(answer, R.id.dlg_title));
		assertEquals("重置密码的邮件已发送至test@cityapp.example，请查收", text(answer, R.id.dlg_text));
		// The first answer is dismissed before the second address is sent.
		answer.findViewById(R.id.ok_btn).performClick();

		answer = send(forgot, "nobody@cityapp.example");
		assertEquals("失败", text(answer, R.id.dlg_title));
		assertEquals("该邮箱尚未注册", text(answer, R.id.dlg_text));
	}

	private static Dialog send(ForgotPwdUI forgot, String email) {
		((EditText) forgot.findViewById(R.id.account)).setText(email);
		// The dialog that was latest before the click is kept, so the wait passes only when a
		// different dialog with a title view appears. Without it, the first answer's dialog would
		// satisfy the second send at once.
		Dialog before = ShadowDialog.getLatestDialog();
		forgot.findViewById(R.id.ok_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dlg_title) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
