/*
 * Covers the login screen: reaching it from the nearby tab's personal button, a refused password,
 * logging out from the food centre, and a login started from the more tab's comments row. logIn is
 * shared with ModifyPwdUITest. It fills in the form and waits for the result dialog. It then
 * advances the main looper past the dialog's delay and returns the next started screen, if there
 * is one. dialogText and text read what the screens show.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.TestSupport;
import com.bririvio.food.activity.TabMoreActivity;
import com.bririvio.food.activity.TabNearbyActivity;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job P1: log in from the food tabs' personal button, a wrong password, log out; login gates. */
@RunWith(RobolectricTestRunner.class)
public class LoginUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void logsInFromThePersonalButtonAndTheCentreShowsTheMember() {
		// A location is set and location updates are started before the nearby tab is built.
		TestSupport.setLocation(31.387345, 120.988469);
		((LanbeliaApplication) RuntimeEnvironment.getApplication()).startLocation();
		TabNearbyActivity nearby = Robolectric.buildActivity(TabNearbyActivity.class).setup().get();
		nearby.findViewById(com.bririvio.food.R.id.imagebutton_title_nomal_right).performClick();
		Intent toLogin = shadowOf(nearby).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), toLogin.getComponent().getClassName());

		LoginUI login = Robolectric.buildActivity(LoginUI.class, toLogin).setup().get();
		// On success, logIn returns the intent for the centre; the login screen is finishing by
		// then.
		Intent next = logIn(login, "test@cityapp.example", "123456");
		assertEquals(FoodPersonalCenterUI.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		FoodPersonalCenterUI centre = Robolectric.buildActivity(FoodPersonalCenterUI.class, next).setup().get();
		assertEquals("小吃货", text(centre, R.id.center_account));
		assertEquals("135积分", text(centre, R.id.center_integral_tv));
		// The login also fills the static member id, which is "1" for this account.
		assertEquals("1", BririVioAppConfig.mMemberID);
	}

	@Test
	public void aWrongPasswordIsRefusedAndLogOutClearsTheMember() {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(login);
		// A refused password starts no screen, keeps the stored member id at "0" and leaves the
		// login screen open.
		assertNull(logIn(login, "test@cityapp.example", "654321"));
		assertEquals("用户名或密码错误", dialogText());
		assertEquals("0", user.getMemberId());
		assertFalse(login.isFinishing());

		Intent next = logIn(login, "test@cityapp.example", "123456");
		FoodPersonalCenterUI centre = Robolectric.buildActivity(FoodPersonalCenterUI.class, next).setup().get();
		centre.findViewById(R.id.logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the confirmation run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(centre.isFinishing());
		assertEquals("0", user.getMemberId());
		assertEquals("", user.getAccount());
		// After logout the preferences hold "0" and an empty account, while the static config
		// holds null. The two stores use different empty values.
		assertNull(BririVioAppConfig.mMemberID);
		// Only the last broadcast is checked, so earlier ones, such as those sent during login, do
		// not matter.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("food_center", sent.getAction());
	}

	/**
	 * A login gate (the "more" tab's comments row): the login opens the member's centre and ends
	 * with RESULT_OK, which the gate gets back.
	 */
	@Test
	public void aLoginGateOpensTheCentreAndAnswersItsScreen() {
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		more.findViewById(com.bririvio.food.R.id.relative_more_comment).performClick();
		Intent toLogin = shadowOf(more).getNextStartedActivity();
		LoginUI login = Robolectric.buildActivity(LoginUI.class, toLogin).setup().get();
		// A second account, whose member id is "3", shows the gate working for a member other than
		// the first.
		Intent next = logIn(login, "foodie@cityapp.example", "654321");
		assertEquals(FoodPersonalCenterUI.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The gate gets RESULT_OK back from the login screen even though the login also starts the
		// centre.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("3", UserInfoSharedPreferences.getInstance(login).getMemberId());
	}

	/**
	 * Logs in on the screen and lets the success (or failure) dialog run its 1.5 s; returns the
	 * screen started next, or null.
	 */
	static Intent logIn(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// The previous latest dialog is kept, so the wait needs a new dialog that has a text view.
		// Otherwise the dialog of an earlier login in the same test would end the wait early.
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.login_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text) != null);
		// Screens other than LoginUI skip this wait, as does a failed login.
		if (login instanceof LoginUI && "登录成功".equals(dialogText())) {
			// the message box task it starts must end inside this test
			String done = login.getString(R.string.get_message_broadcast);
			TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
					.stream().anyMatch(i -> done.equals(i.getAction())));
		}
		// 1600 ms of looper time covers the dialog's 1.5 s delay with room to spare, so the
		// delayed start of the next screen has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// Null when nothing was started, which is how a refused login shows up.
		return shadowOf(login).getNextStartedActivity();
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
