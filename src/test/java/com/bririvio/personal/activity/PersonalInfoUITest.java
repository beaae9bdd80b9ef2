/*
 * Drives the profile screen and its editor under Robolectric for an account that is already logged
 * in. Each test opens the personal centre and taps its profile row to get the profile Intent, then
 * builds PersonalInfoUI from that Intent. It reaches PersonalInfoEditUI through openEditor, which
 * does not return until the area chooser is enabled. The tests change fields, dialogs or the
 * avatar, then check the screens and the shared user store, and they log in again to reload what
 * the server kept. Other tests in this package reuse the static helpers centre, started and text.
 */
package com.bririvio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

/** Job P6: viewing and editing the profile, with the area wheels and an avatar from the album. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoUITest {

	/**
	 * The app's user store, read by the avatar and empty-nick tests to compare stored values
	 * before and after an action.
	 */
	private UserInfoSharedPreferences user;

	@Before
	public void setUp() {
		// Each test starts from this logged-in state, so the account, nick and gender asserted
		// first are this account's initial values.
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
		user = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void editsTheProfileOnTheServerAndShowsIt() {
		// setup() takes the screen through create, start and resume, so its views exist and accept
		// clicks.
		ActivityController<PersonalInfoUI> info = Robolectric.buildActivity(PersonalInfoUI.class,
				started(centre(), R.id.center_person)).setup();
		assertEquals("test@cityapp.example", text(info.get(), R.id.account_number));
		assertEquals("小吃货", text(info.get(), R.id.nickname));
		assertEquals("男", text(info.get(), R.id.gender));

		PersonalInfoEditUI edit = openEditor(info);
		((EditText) edit.findViewById(R.id.nickname)).setText("大吃货");
		edit.findViewById(R.id.gender_woman).performClick();
		edit.findViewById(R.id.age).performClick();
		// The age row opens a date picker; getLatestDialog picks up the dialog that this click
		// just showed.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the field is expected to read
		// 1990-05-20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the positive button, so the age field already holds
		// the picked date when it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-20", text(edit, R.id.age));

		edit.findViewById(R.id.street_choose).performClick();
		// The street row opens the three-wheel dialog; setting each wheel to item 1 selects the
		// second area, street and community that the asserts below expect.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelView_view1)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wheelView_view2)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wheelView_view3)).setCurrentItem(1);
		wheels.findViewById(R.id.wheel_button_ok).performClick();
		assertEquals("开发区", text(edit, R.id.area_choose));
		assertEquals("青阳", text(edit, R.id.street_choose));
		assertEquals("新城社区", text(edit, R.id.community_choose));

		edit.findViewById(R.id.save_btn).performClick();
		// Saving goes to the server, so the test waits until the editor finishes before reading
		// the toast.
		TestSupport.waitFor(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the profile screen makes it reload, as it would on return from the
		// editor; the address row joins area, street and community with no separator.
		info.pause().resume();
		assertEquals("大吃货", text(info.get(), R.id.nickname));
		assertEquals("女", text(info.get(), R.id.gender));
		assertEquals("开发区青阳新城社区", text(info.get(), R.id.address));

		// Signed in afresh, the editor shows what the server kept.
		TestSupport.logIn("test@cityapp.example", "123456");
		PersonalInfoEditUI again = openEditor(info);
		assertEquals("大吃货", ((EditText) again.findViewById(R.id.nickname)).getText().toString());
		// The editor shows the gender as a checked box rather than as text.
		assertTrue(((CheckBox) again.findViewById(R.id.gender_woman)).isChecked());
		assertEquals("1990-05-20", text(again, R.id.age));
		assertEquals("青阳", text(again, R.id.street_choose));
		assertEquals("新城社区", text(again, R.id.community_choose));
	}

	@Test
	public void uploadsAnAvatarFromTheAlbumAndShowsIt() throws Exception {
		ActivityController<PersonalInfoUI> info = Robolectric.buildActivity(PersonalInfoUI.class,
				started(centre(), R.id.center_person)).setup();
		PersonalInfoEditUI edit = openEditor(info);
		// Kept so the test can check afterwards that the stored avatar address changed.
		String before = user.getHeadFace();
		ImageView avatar = (ImageView) edit.findViewById(R.id.personal_edit_headface_image);
		Drawable old = avatar.getDrawable();
		avatar.performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice dialog is the album entry, as the GET_CONTENT action asserted below
		// confirms.
		shadowOf(choose).clickOnItem(1);
		Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

		Bitmap picked = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		// Delivers a RESULT_OK reply that carries a 120 by 90 bitmap in the "data" extra, as the
		// album would.
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// The upload runs off the click, so the test waits for any toast before reading its text.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());
		// the server keeps the picked picture under the address the app now holds
		assertFalse(before.equals(user.getHeadFace()));
		byte[] png = FoodPersonalCenterUITest.download(user.getHeadFace());
		// In a PNG, the IHDR width is a big-endian int at byte 16 (8 signature bytes, 4 length
		// bytes, 4 type bytes) and the height is at byte 20; ByteBuffer reads big-endian by
		// default.
		assertEquals(120, ByteBuffer.wrap(png, 16, 4).getInt());
		assertEquals(90, ByteBuffer.wrap(png, 20, 4).getInt());
		// and the editor shows the picture from there in place of the old one
		TestSupport.waitFor(() -> avatar.getDrawable() != old);
	}

	@Test
	public void refusesAnEmptyNick() {
		ActivityController<PersonalInfoUI> info = Robolectric.buildActivity(PersonalInfoUI.class,
				started(centre(), R.id.center_person)).setup();
		PersonalInfoEditUI edit = openEditor(info);
		((EditText) edit.findViewById(R.id.nickname)).setText("  ");
		edit.findViewById(R.id.save_btn).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// The editor stays open after the refusal.
		assertFalse(edit.isFinishing());
		// Logging in again reloads from the server, so an unchanged nick shows that nothing was
		// saved.
		TestSupport.logIn("test@cityapp.example", "123456");
		assertEquals("小吃货", user.getNickName());
	}

	/** The centre as the food tabs open it. */
	static FoodPersonalCenterUI centre() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodPersonalCenterUI.class);
		// The app id is put as a short, not an int.
		intent.putExtra("APPID", (short) 2);
		return Robolectric.buildActivity(FoodPersonalCenterUI.class, intent).setup().get();
	}

	/** Taps a view and hands back the screen it started. */
	static Intent started(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so each call yields the next
		// screen started; it gives null if nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the editor from the profile and waits for the area list. */
	private static PersonalInfoEditUI openEditor(ActivityController<PersonalInfoUI> info) {
		PersonalInfoEditUI edit = Robolectric.buildActivity(PersonalInfoEditUI.class,
				started(info.get(), R.id.edit_btn)).setup().get();
		// The editor loads its area list asynchronously; the area chooser is enabled only once
		// that list is ready.
		TestSupport.waitFor(() -> edit.findViewById(R.id.area_choose).isEnabled());
		return edit;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
