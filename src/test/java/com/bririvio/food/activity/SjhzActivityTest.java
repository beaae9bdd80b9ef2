/*
 * Opens the cooperation picture screen from merchant services and checks that it pages the
 * server's pictures, then checks that the login screen reaches it through an implicit intent typed
 * sjhz/ui. The activity loads its list asynchronously: the pager gets an adapter only after the
 * reply, and the empty-content text shows when the load fails. The offline part builds a second
 * instance after the stub server is set down, so it relies on state changed partway through the
 * single test.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.LoginUI;
import com.cityapp.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

/** Job F37, cooperation pictures: from merchant services and from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SjhzActivityTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theCooperationScreenShowsTheServersPictures() {
		MerchantServices merchant = Robolectric.buildActivity(MerchantServices.class).setup().get();
		merchant.findViewById(R.id.merchant_services_price).performClick();
		SjhzActivity sjhz = Robolectric.buildActivity(SjhzActivity.class,
				shadowOf(merchant).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) sjhz.findViewById(R.id.preview_vp);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		// Three pages, one per picture the stub server returns.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("商家合作", ((TextView) sjhz.findViewById(R.id.text_title_nomal)).getText().toString());
		PhotoView first = (PhotoView) pager.getChildAt(0);
		// Pictures load asynchronously; a BitmapDrawable on the first page shows its image
		// arrived.
		TestSupport.waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, sjhz.findViewById(R.id.empty_content_text).getVisibility());

		// The login screen's cooperation button asks for the sjhz/ui type.
		Intent fromLogin = new Intent(Intent.ACTION_VIEW).setType("sjhz/ui");
		// MATCH_DEFAULT_ONLY checks that the manifest offers SjhzActivity for this type with the
		// default category, as an implicit start needs.
		assertEquals(SjhzActivity.class.getName(), app.getPackageManager()
				.resolveActivity(fromLogin, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.sjhz_btn).performClick();
		assertEquals("sjhz/ui", shadowOf(login).getNextStartedActivity().getType());

		StubServer.setDown(true);
		// Built with no intent; with the server down the pager gets no adapter and the empty text
		// shows instead.
		SjhzActivity offline = Robolectric.buildActivity(SjhzActivity.class).setup().get();
		TestSupport.waitFor(() -> offline.findViewById(R.id.empty_content_text).getVisibility() == View.VISIBLE);
		assertNull(((ViewPager) offline.findViewById(R.id.preview_vp)).getAdapter());
	}
}
