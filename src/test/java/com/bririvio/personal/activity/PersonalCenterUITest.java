package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.imove.MyOrderActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job P12: the portal centre of the suite's other apps. The food app never opens it: the host
 * app logs in on the shared login screen, which opens the centre its app id names.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void showsTheMemberAndOpensMyCouponsAppointmentAndTimetable() {
		Intent opened = hostLogin("1", "test@cityapp.example", "123456");
		assertEquals(PersonalCenterUI.class.getName(), opened.getComponent().getClassName());
		PersonalCenterUI centre = Robolectric.buildActivity(PersonalCenterUI.class, opened).setup().get();
		TestSupport.waitFor(() -> "135积分".equals(text(centre, R.id.center_integral_tv)));
		assertEquals("小吃货", text(centre, R.id.center_account));
		assertEquals("资料完成度：83%", text(centre, R.id.center_person_tv));

		// My coupons: the food coupons, the film seat orders and the film group-purchase tabs.
		MyCouponsUI coupons = Robolectric.buildActivity(MyCouponsUI.class,
				started(centre, R.id.center_ticket)).setup().get();
		assertEquals(CouponsUI.class.getName(),
				started(coupons, R.id.my_food_coupons_layout).getComponent().getClassName());
		assertEquals(MyOrderActivity.class.getName(),
				started(coupons, R.id.my_film_seat_coupons_layout).getComponent().getClassName());
		assertEquals(FilmsGroupPurchaseOderUI.class.getName(),
				started(coupons, R.id.my_film_tuan_coupons_layout).getComponent().getClassName());

		AppointmentUI appointment = Robolectric.buildActivity(AppointmentUI.class,
				started(centre, R.id.center_appointment)).setup().get();
		appointment.findViewById(R.id.back_btn).performClick();
		assertTrue(appointment.isFinishing());

		TimeTableUI timetable = Robolectric.buildActivity(TimeTableUI.class,
				started(centre, R.id.center_schedule)).setup().get();
		assertEquals(APIProtocol.TimeUrl,
				shadowOf((WebView) timetable.findViewById(R.id.browser_webView1)).getLastLoadedUrl());
	}

	/**
	 * Logs in on the shared login screen of the host app whose id is given, and hands back the
	 * centre it opens. The id is set the way that app's Application sets it (the food app's
	 * LanbeliaApplication sets "2").
	 */
	public static Intent hostLogin(String appId, String account, String password) {
		BririVioAppConfig.mAppId = appId;
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// The success note stays up 1.5 s before the centre opens.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return shadowOf(login).peekNextStartedActivity() != null;
		});
		return shadowOf(login).getNextStartedActivity();
	}

	/** Taps a view and hands back the screen it started. */
	public static Intent started(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
