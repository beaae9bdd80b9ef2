package com.bririvio.food.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bririvio.food.TestSupport;
import com.bririvio.food.bean.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job F10, map route screen: a shop without coordinates has no route. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void aShopWithoutCoordinatesClosesTheRouteScreen() {
		// As a takeout map popup hands on a shop whose place is unknown.
		Shop shop = new Shop();
		shop.latitude = "";
		shop.longitude = "";
		Intent intent = new Intent().putExtra("NAVIGATION", shop);
		NavigationMapActivity navigation = Robolectric.buildActivity(NavigationMapActivity.class, intent)
				.setup().get();
		assertTrue(navigation.isFinishing());
	}
}
