/*
 * Tests posting and editing a recommendation and the member's own-recommendations list under
 * Robolectric. Each test builds activities directly from the intents the previous screen started,
 * replays their results with receiveResult, and uses settle and TestSupport.waitFor so queued
 * background loads land before any assertion. The static, package-visible helpers here (settle,
 * text, tap, pickOnWheels, delivered, toast) are imported by other tests in the package.
 * MediaStandIn is registered as the media store's provider so the album screen lists the PNG files
 * the first test writes; its static image list outlives a single test and is cleared before use.
 */
package com.bririvio.food.activity;

import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.post;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.pullUp;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.rows;
import static com.bririvio.food.activity.TabChihuoRecommendActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs F19 (post or edit a recommendation) and F20 (my recommendations). */
@RunWith(RobolectricTestRunner.class)
public class ChihuoIrecommondActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
		TestSupport.logIn("test@cityapp.example", "123456");
		// Marks external storage as mounted, so the external storage directory that receives the
		// test PNGs is treated as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void postsWithWheelsAlbumAndCameraPhotosAndRefusesAnEmptyShopName() throws Exception {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// IMAGES is static and survives from one test to the next in the same JVM; clearing it
		// keeps earlier rows out of the album.
		MediaStandIn.IMAGES.clear();
		MediaStandIn.add("1", png(new File(camera, "a.png")), "Camera");
		MediaStandIn.add("2", png(new File(camera, "b.png")), "Camera");
		// Registering under MediaStore.AUTHORITY routes the album screen's media queries to
		// MediaStandIn.
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);

		Activity form = Robolectric.buildActivity(ChihuoIrecommondActivity.class).setup().get();
		settle();
		EditText reason = form.findViewById(R.id.fr_icome_et);
		// Keys are typed one by one instead of set in one go, so any text watcher on the field
		// sees each insertion; the assertion checks that none is lost or reordered.
		type(reason, "黑椒牛排");
		assertEquals("黑椒牛排", reason.getText().toString());
		form.findViewById(R.id.submit_bt).performClick();
		// A submit with a reason but no shop name is refused with a toast, and nothing is posted.
		assertEquals("商家名称不能为空", toast());
		((EditText) form.findViewById(R.id.fr_icome_shopname)).setText("巷子里的面馆");

		form.findViewById(R.id.fr_icome_diqu_tv).performClick();
		// Row 1 on the first wheel and row 1 on the second; the assertions show the area and
		// district those rows give.
		pickOnWheels(1, 1);
		assertEquals("玉山镇", text(form, R.id.fr_icome_diqu_tv));
		assertEquals("人民路商圈", text(form, R.id.fr_icome_diqu2_tv));
		form.findViewById(R.id.fr_icome_typetv).performClick();
		pickOnWheels(3);
		assertEquals("面馆", text(form, R.id.fr_icome_typetv));

		GridView photos = form.findViewById(R.id.icome_gv);
		// With no photos yet, the grid holds only the add tile at position 0, and the dialog's
		// first item starts camera capture.
		tap(photos, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent shoot = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// The capture result carries the bitmap in the "data" extra; the grid grows to one photo
		// plus the add tile.
		shadowOf(form).receiveResult(shoot, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		assertEquals(2, photos.getAdapter().getCount());

		// After one photo the add tile has moved to position 1, the end of the grid; the dialog's
		// second item opens the album picker.
		tap(photos, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity album = Robolectric.buildActivity(ImageListView.class, pick).setup().get();
		// Opens the first row of the album list; both PNGs were added under the same album name.
		tap((ListView) album.findViewById(R.id.listView), 0);
		GridView images = album.findViewById(R.id.gridview);
		tap(images, 0);
		tap(images, 1);
		assertEquals(View.VISIBLE, images.getAdapter().getView(1, null, images).findViewById(R.id.imageItem2).getVisibility());
		// The button counts against a limit of 9 and includes the camera photo already on the
		// form: 1 + 2 = 3.
		assertEquals("3/9", text(album, R.id.button));
		album.findViewById(R.id.button).performClick();
		assertTrue(album.isFinishing());
		// The result carries no data, yet the grid grows to 4: three photos plus the add tile.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(4, photos.getAdapter().getCount());
		tap(photos, 1);
		// Tapping a photo instead of the tile opens the preview at that photo, here the second of
		// three.
		Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity viewer = Robolectric.buildActivity(PreviewPhotoActivity.class, preview).setup().get();
		assertEquals("2/3", text(viewer, R.id.text_title_nomal));
		// The preview's title edit button removes the current photo, so the title goes from 2/3 to
		// 2/2.
		viewer.findViewById(R.id.seller_title_editbt).performClick();
		assertEquals("2/2", text(viewer, R.id.text_title_nomal));
		viewer.findViewById(R.id.goback).performClick();
		shadowOf(form).receiveResult(preview, Activity.RESULT_CANCELED, null);
		// Even with RESULT_CANCELED the form drops the removed photo: two photos plus the add tile
		// make 3.
		assertEquals(3, photos.getAdapter().getCount());

		form.findViewById(R.id.submit_bt).performClick();
		// The form finishes only once posting is done, hence the wait before the feed is read.
		TestSupport.waitFor(form::isFinishing);

		Activity feed = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup().get();
		// The feed's first page holds 20 rows, and the new post is the first of them.
		TestSupport.waitFor(() -> rows(feed).size() == 20);
		View row = rows(feed).get(0);
		assertEquals("巷子里的面馆", title(row));
		// The address line is a dash, then the area, a space and the district, built from the two
		// wheel picks.
		assertEquals("-玉山镇 人民路商圈", text(row, R.id.item_foodie_addresstv));
		row.performClick();
		Activity detail = Robolectric.buildActivity(EatGroupDetailRecommentActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
		settle();
		// Advancing the main looper a second lets the detail screen's delayed work run; with two
		// photos posted, the second image view is shown and the third stays gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.seller_image2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.seller_image3).getVisibility());
	}

	@Test
	public void editsAnOwnPostKeepingItsReasonWhileTyping() throws Exception {
		Activity feed = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup().get();
		TestSupport.waitFor(() -> rows(feed).size() == 20);
		rows(feed).get(0).performClick();
		Activity detail = Robolectric.buildActivity(EatGroupDetailRecommentActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String cover = "http://content.cityapp.example:9527/images/rec1_0.png";
		// Editing starts only after the detail screen's cover image has reached the image loader's
		// disk cache.
		TestSupport.waitFor(() -> ImgLoaderUtil.getImageLoader().getDiscCache().get(cover).exists());

		detail.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		// The right title button opens a popup whose edit entry starts the form for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_content_edittv).performClick();
		Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The form gets a parcelled copy of the intent, so it reads its extras as a real delivery
		// gives them, not as objects shared with the detail screen.
		Activity form = Robolectric.buildActivity(ChihuoIrecommondActivity.class, delivered(editing)).setup().get();
		settle();
		EditText reason = form.findViewById(R.id.fr_icome_et);
		assertEquals("老街面馆的红汤爆鱼面", text(form, R.id.fr_icome_shopname));
		assertEquals("玉山镇", text(form, R.id.fr_icome_diqu_tv));
		assertEquals("人民路商圈", text(form, R.id.fr_icome_diqu2_tv));
		// Moving the cursor to the end makes the typed keys append to the loaded reason; the
		// assertion checks the loaded text is kept while typing.
		reason.setSelection(reason.length());
		type(reason, "汤很鲜");
		assertEquals("强烈推荐：老街面馆的红汤爆鱼面，值得一试！汤很鲜", reason.getText().toString());
		((EditText) form.findViewById(R.id.fr_icome_shopname)).setText("老街面馆");
		form.findViewById(R.id.submit_bt).performClick();
		TestSupport.waitFor(form::isFinishing);

		// The result intent is parcelled too, so the title and reason shown come from a copy as a
		// real delivery would give.
		shadowOf(detail).receiveResult(editing, Activity.RESULT_OK, delivered(shadowOf(form).getResultIntent()));
		assertEquals("老街面馆", text(detail, R.id.text_title_nomal));
		assertEquals("强烈推荐：老街面馆的红汤爆鱼面，值得一试！汤很鲜", text(detail, R.id.seller_resons_tv));
		detail.findViewById(R.id.imagebutton_title_nomal_right).performClick();
		// The title button still opens its popup after the edited post was applied.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		Activity again = Robolectric.buildActivity(TabChihuoRecommendActivity.class).setup().get();
		TestSupport.waitFor(() -> rows(again).size() == 20);
		// The edit also reached the server: a newly built feed shows the new name in its first
		// row.
		assertEquals("老街面馆", title(rows(again).get(0)));
	}

	@Test
	public void myRecommendationsListOnlyTheMembersPosts() {
		Activity screen = Robolectric.buildActivity(ChihuoIrecommondActivity.class).setup().get();
		screen.findViewById(R.id.tuijian_irecommond_tv).performClick();
		// The member has 9 posts, and every row carries the visible "my" marker.
		TestSupport.waitFor(() -> myRows(screen).size() == 9);
		for (View row : myRows(screen)) {
			assertEquals(View.VISIBLE, row.findViewById(R.id.my).getVisibility());
		}
		assertEquals("我的推荐", text(screen, R.id.text_title_nomal));
	}

	/** Page 2 of my recommendations starts at item 20 and is added below page 1. */
	@Test
	public void myRecommendationsPageOnFromItemTwenty() throws Exception {
		// 15 more posts bring the member to 9 + 15 = 24, more than one page of 20.
		for (int i = 0; i < 15; i++) {
			post("1", "小馆" + i);
		}
		Activity screen = Robolectric.buildActivity(ChihuoIrecommondActivity.class).setup().get();
		screen.findViewById(R.id.tuijian_irecommond_tv).performClick();
		TestSupport.waitFor(() -> myRows(screen).size() == 20);
		pullUp(screen.findViewById(R.id.fr_myrecommond_relistview));
		// The second page is appended asynchronously; the row count changes once it arrives.
		TestSupport.waitFor(() -> myRows(screen).size() != 20);
		// A set of titles means a second page that repeated first-page rows would give fewer than
		// 24 distinct titles.
		Set<String> titles = new HashSet<String>();
		for (View row : myRows(screen)) {
			titles.add(text(row, R.id.title));
		}
		assertEquals(24, titles.size());
	}

	// ---------------------------------------------------------------- helpers

	private static List<View> myRows(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.fr_myrecommond_relistview)).getRefreshableView();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated anew, so every adapter item is checked, not only the rows on
			// screen.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** Waits until the screen's loads queued so far have been applied. */
	static void settle() {
		// execute() runs AsyncTasks one after another on the serial executor, so this empty task
		// finishes only after every task queued before it.
		AsyncTask<Void, Void, Void> barrier = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
		barrier.execute();
		TestSupport.waitFor(() -> barrier.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Turns the open wheel dialog's wheels to these rows and confirms. */
	static void pickOnWheels(int... rows) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wheelView_view1)).setCurrentItem(rows[0]);
		// The second wheel turns only when a second row is given; the type picker is called with a
		// single row.
		if (rows.length > 1) {
			((WheelView) dialog.findViewById(R.id.wheelView_view2)).setCurrentItem(rows[1]);
		}
		dialog.findViewById(R.id.wheel_button_ok).performClick();
	}

	/** The intent as another activity receives it: a copy, as passing it between processes makes. */
	static Intent delivered(Intent intent) {
		// Writing the intent to a parcel and reading it back gives a new Intent with its own
		// extras, as a delivery between processes does.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts at the beginning of what was written.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Types key by key at the cursor, as a keyboard does. */
	private static void type(EditText box, String keys) {
		for (char key : keys.toCharArray()) {
			// Each character goes in at the selection start; inserting at the cursor moves the
			// cursor past it, so the next key follows.
			box.getText().insert(box.getSelectionStart(), String.valueOf(key));
		}
	}

	static void tap(AdapterView<?> list, int position) {
		// The position also serves as the item id; the adapter's own ids are not used.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The latest toast's text, for plain toasts and the app's FoodToast alike. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's own toast has a custom view holding toast_text; a plain toast has none, so its
		// text comes from the shadow.
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	private static File png(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The device's media store (the host's part): the images it knows, by path prefix. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Each entry is {id, absolute path, album name}; query reads columns from these indexes.
		 */
		private static final List<String[]> IMAGES = new ArrayList<String[]>();

		static void add(String id, File file, String album) {
			IMAGES.add(new String[] { id, file.getAbsolutePath(), album });
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] image : IMAGES) {
				// Without selection args every image matches; otherwise the first argument,
				// stripped of its % signs, is used as a path prefix, so "X/%" matches paths that
				// start with "X/".
				if (args == null || image[1].startsWith(args[0].replace("%", ""))) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						// _ID maps to index 0, DATA to index 1, and any other column to the album
						// name at index 2.
						row[i] = image[MediaStore.Images.Media._ID.equals(projection[i]) ? 0
								: MediaStore.Images.Media.DATA.equals(projection[i]) ? 1 : 2];
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
