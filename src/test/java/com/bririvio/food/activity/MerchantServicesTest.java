/*
 * Follows a merchant account from the More tab's shop row to the merchant screen, then checks one
 * consume code in two ways. The scan path resolves the scan intent to the activity that handles
 * it, runs that activity with a generated QR image, and feeds its result back to the merchant
 * screen. The typed path refuses an empty field, then opens the same coupon and confirms it. A
 * third lookup shows the coupon used and refuses a second confirmation. details follows each
 * coupon screen the merchant screen opens and waits for its data.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Job F37: a merchant checks and uses a customer's consume code, typed in or scanned. */
@RunWith(RobolectricTestRunner.class)
public class MerchantServicesTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Code 80001234 is a customer's unused coupon of the merchant's shop (老街面馆). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScannedOrTypedCodeShowsTheCouponAndIsUsedOnce() throws Exception {
		// This test runs in native graphics mode, so the bitmap qrPicture draws pixel by pixel
		// holds real pixels for the scanner to decode. The shop row is expected to be visible for
		// this account.
		TestSupport.logIn("shop@cityapp.example", "123456");
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		View shopRow = more.findViewById(R.id.relative_more_shop);
		assertEquals(View.VISIBLE, shopRow.getVisibility());
		shopRow.performClick();
		MerchantServices merchant = Robolectric.buildActivity(MerchantServices.class,
				shadowOf(more).getNextStartedActivity()).setup().get();

		merchant.findViewById(R.id.merchant_services_qrcode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(merchant).getNextStartedActivityForResult();
		// Asks the package manager which activity handles the scan intent. It then builds that
		// activity directly, by explicit class name, with the image path extra standing in for the
		// camera.
		ResolveInfo scanner = app.getPackageManager().resolveActivity(scan.intent, PackageManager.MATCH_DEFAULT_ONLY);
		Intent camera = new Intent(scan.intent).setClassName(app, scanner.activityInfo.name)
				.putExtra("image", qrPicture("80001234"));
		@SuppressWarnings("unchecked")
		Activity capture = Robolectric.buildActivity((Class<Activity>) Class.forName(scanner.activityInfo.name), camera)
				.setup().get();
		// The capture activity must decode during setup and report OK. Its result intent is what
		// the merchant screen receives.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Delivered with the original scan intent so the merchant screen can match the result to
		// its request.
		shadowOf(merchant).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		ScanDetailsUI scanned = details(merchant);
		assertEquals("券号：80001234", text(scanned, R.id.coupons_code));
		assertEquals("状态：未使用", text(scanned, R.id.spending_status));

		// With the field still empty, the tap only shows the prompt toast.
		merchant.findViewById(R.id.manuallY_enter_button).performClick();
		assertEquals("请输入消费码", TabMoreActivityTest.toast());
		((EditText) merchant.findViewById(R.id.code_ackbutton_edit)).setText("80001234");
		merchant.findViewById(R.id.manuallY_enter_button).performClick();
		ScanDetailsUI typed = details(merchant);
		// The right title button on the coupon screen confirms use. The wait covers the server
		// round trip.
		typed.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		TestSupport.waitFor(() -> "验证成功".equals(TabMoreActivityTest.toast()));

		// A third lookup of the same code shows it as used, and confirming again is refused with a
		// toast.
		merchant.findViewById(R.id.manuallY_enter_button).performClick();
		ScanDetailsUI again = details(merchant);
		assertEquals("状态：已使用", text(again, R.id.spending_status));
		again.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		TestSupport.waitFor(() -> "该优惠券已使用".equals(TabMoreActivityTest.toast()));
	}

	/** Follows the coupon screen the merchant screen opened and waits for the coupon. */
	private static ScanDetailsUI details(MerchantServices merchant) {
		// Each call consumes the merchant screen's next started intent, so calls must follow the
		// order in which coupon screens were opened.
		Intent next = shadowOf(merchant).getNextStartedActivity();
		assertEquals(ScanDetailsUI.class.getName(), next.getComponent().getClassName());
		ScanDetailsUI details = Robolectric.buildActivity(ScanDetailsUI.class, next).setup().get();
		TestSupport.waitFor(() -> text(details, R.id.coupons_name).length() > 0);
		assertEquals("老街面馆 代金券10元", text(details, R.id.coupons_name));
		return details;
	}

	/** A PNG of the QR code of a text, as the camera would see it; returns its path. */
	private String qrPicture(String content) throws Exception {
		// The bitmap takes the matrix's size, black where a module is set and white elsewhere. The
		// PNG goes to the cache dir, and its path, not the bitmap, travels in the intent.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File file = new File(app.getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// compress returns false when it cannot write, which fails the test here.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		return file.getPath();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
