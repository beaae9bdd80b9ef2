package com.bririvio.personal;

import static com.bririvio.personal.activity.PersonalCenterUITest.hostLogin;
import static com.bririvio.personal.activity.PersonalCenterUITest.started;
import static com.bririvio.personal.activity.PersonalCenterUITest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.NewsBoxUI;
import com.bririvio.personal.activity.PersonalInfoUI;
import com.bririvio.personal.activity.PointQueryUI;
import com.bririvio.personal.bean.TalentManagetLetterBean;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job P16: the shell centre of the suite apps 3 and 8-11 (BaseCenterActivity with an empty body),
 * opened by the shared login screen of such a host app, here the talent app (11).
 */
@RunWith(RobolectricTestRunner.class)
public class NullPersonCenterActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void logsInAgainWithTheStoredAccountAndShowsPointsAndCompleteness() {
		Intent opened = hostLogin("11", "test@cityapp.example", "123456");
		assertEquals(NullPersonCenterActivity.class.getName(), opened.getComponent().getClassName());
		// Points and profile stored by an earlier session are out of date; account and password
		// are what the shell logs in with.
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
		user.setIntegral(0);
		user.setSchedule(0);

		NullPersonCenterActivity centre = Robolectric.buildActivity(NullPersonCenterActivity.class, opened)
				.setup().get();
		TestSupport.waitFor(() -> "135分".equals(text(centre, R.id.center_integral_tv)));
		assertEquals("资料完成度：83%", text(centre, R.id.center_person_tv));
		assertEquals("小吃货", text(centre, R.id.center_account));

		assertEquals(PointQueryUI.class.getName(),
				started(centre, R.id.integralInquiry_view).getComponent().getClassName());
		assertEquals(PersonalInfoUI.class.getName(),
				started(centre, R.id.center_personal_info).getComponent().getClassName());

		// The talent app's message box: a message opens that app's letter page.
		NewsBoxUI box = Robolectric.buildActivity(NewsBoxUI.class,
				started(centre, R.id.center_personal_messagebox)).setup().get();
		ListView list = ((PullToRefreshListView) box.findViewById(R.id.refreshlist)).getRefreshableView();
		TestSupport.waitFor(() -> list.getCount() == 2);
		shadowOf(list).performItemClick(1);
		Intent letter = shadowOf(box).getNextStartedActivity();
		assertEquals("com.bririvio.talent.activity.ManagerLetterInfoActivity", letter.getComponent().getClassName());
		assertTrue(letter.getSerializableExtra("data") instanceof TalentManagetLetterBean);
	}
}
