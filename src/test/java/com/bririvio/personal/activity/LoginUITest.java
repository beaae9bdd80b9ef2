package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;

import com.bririvio.food.TestSupport;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job P1: logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginUITest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void logsInWithTheServersAccount() {
		TestSupport.logIn("test@cityapp.example", "123456");
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("test@cityapp.example", user.getAccount());
	}
}
