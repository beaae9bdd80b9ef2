/*
 * Exercises registration reached from the login screen, from a direct start and from the binding
 * screen after a third-party sign-in. Every path goes through register, which fills the three
 * fields and taps register. It then waits for a new dialog carrying dlg_text and reads that text,
 * and lets 1.6 s of main-looper time pass. Only on the success text does it wait for the next
 * started screen. The refusal test reads each refusal from the dialog, then checks that the form
 * stays open and that the stored member id is still "0".
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;

/** Job P2: register a new e-mail; the form's and the server's refusals; registering bound. */
@RunWith(RobolectricTestRunner.class)
public class RegisterUITest {

	@Before
	public void setUp() {
		// No login here; every test starts signed out.
		TestSupport.start();
	}

	@Test
	public void registersANewEmailAndOpensTheCentre() {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		// The login screen finishes itself when it hands over to registration.
		assertTrue(login.isFinishing());
		RegisterUI register = Robolectric.buildActivity(RegisterUI.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		Intent next = register(register, "newbie@cityapp.example", "abc123", "abc123");
		assertEquals(FoodPersonalCenterUI.class.getName(), next.getComponent().getClassName());
		assertTrue(register.isFinishing());
		FoodPersonalCenterUI centre = Robolectric.buildActivity(FoodPersonalCenterUI.class, next).setup().get();
		// The centre shows the part of the e-mail before the @ and an opening balance of 100
		// points.
		assertEquals("newbie", LoginUITest.text(centre, R.id.center_account));
		assertEquals("100积分", LoginUITest.text(centre, R.id.center_integral_tv));
		assertEquals("newbie@cityapp.example", UserInfoSharedPreferences.getInstance(centre).getAccount());
	}

	@Test
	public void refusesATakenEmailAndAShortPassword() {
		RegisterUI register = Robolectric.buildActivity(RegisterUI.class,
				new Intent().putExtra("isDitch", "0")).setup().get();
		register(register, "test@cityapp.example", "abc123", "abc123");
		assertEquals("该邮箱已被注册", LoginUITest.dialogText());

		// A five-character password, one short of the six required.
		register(register, "newbie@cityapp.example", "abc12", "abc12");
		assertEquals("密码长度不能少于6位", LoginUITest.dialogText());
		assertFalse(register.isFinishing());
		// The stored member id is still "0", so neither refusal logged anyone in.
		assertEquals("0", UserInfoSharedPreferences.getInstance(register).getMemberId());
	}

	/** An unbound RenRen account registers a new member bound to it, with the RenRen avatar. */
	@Test
	public void registersBoundToAnUnboundRenRenAccount() throws Exception {
		// Signs in on the third-party screen with a nick that has no member bound, which leads to
		// the binding screen and from there to registration.
		Activity rr = SinaLoginUITest.openFromLogin(R.id.renren_login);
		SinaLoginUITest.signIn(rr, "人人饭友");
		BindLoginUI bind = Robolectric.buildActivity(BindLoginUI.class,
				shadowOf(rr).getNextStartedActivity()).setup().get();
		bind.findViewById(R.id.register_btn).performClick();
		RegisterUI register = Robolectric.buildActivity(RegisterUI.class,
				shadowOf(bind).getNextStartedActivity()).setup().get();

		register(register, "renren@cityapp.example", "abc123", "abc123");
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(register);
		// The new member takes the third-party nick and avatar and is recorded as bound to that
		// account.
		assertEquals("人人饭友", user.getNickName());
		assertEquals("http://content.cityapp.example:9527/images/rr3003.png", user.getHeadFace());
		assertTrue(user.getBindRr());
		assertEquals("人人饭友", user.getRrAccount());
	}

	/**
	 * Fills the form and taps register; after a success dialog lets its 1.5 s run and waits for
	 * the login that follows. Returns the screen started next, or null.
	 */
	private static Intent register(RegisterUI register, String email, String password, String again) {
		((EditText) register.findViewById(R.id.account)).setText(email);
		((EditText) register.findViewById(R.id.password)).setText(password);
		((EditText) register.findViewById(R.id.again_password)).setText(again);
		// Remembers the current dialog so that the wait below ends only on a new one; the dlg_text
		// check makes sure it is the message dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		register.findViewById(R.id.register_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text) != null);
		String shown = LoginUITest.dialogText();
		// 1600 ms covers the 1.5 s the dialog stays up, with 100 ms to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// For any other text the helper returns null without waiting for a screen.
		if (!"注册成功".equals(shown)) {
			return null;
		}
		// peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity below
		// still returns it.
		TestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		return shadowOf(register).getNextStartedActivity();
	}
}
