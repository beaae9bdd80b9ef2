package com.bririvio.personal.imove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.bean.MyOrderBean;
import com.cityapp.server.StubServer;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job P14: the movie orders by status (a screen of the suite's movie app, started as its host
 * does), an order's detail with its QR code and the QR full screen, the failed-order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void listsOrdersByStatusOpensDetailsQrAndDeletes() throws Exception {
		TestSupport.logIn("test@cityapp.example", "123456");
		MyOrderActivity orders = open(0);
		ListView unused = list(orders, "yi");
		TestSupport.waitFor(() -> unused.getCount() == 2);
		assertEquals("美食总动员", text(row(unused, 1), R.id.tvRight1));
		// The newest order's tickets are still being issued: it does not open yet.
		shadowOf(unused).performItemClick(0);
		assertNull(shadowOf(orders).getNextStartedActivity());
		assertEquals("正在出票，请稍后再查看", ShadowToast.getTextOfLatestToast());

		// An issued order opens its detail; its QR code opens full screen and is saved.
		shadowOf(unused).performItemClick(1);
		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals("订座详情", text(detail.getWindow().getDecorView(), R.id.layout_merge_head_tital_tv));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.movie_message).contains("取票编号：V000000"));
		assertEquals("5 排\t\t8 座", text(detail.getWindow().getDecorView(), R.id.seat_info));
		ImageView qr = (ImageView) detail.findViewById(R.id.d_2_code);
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
		qr.performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TDCodeImageActivity full = Robolectric.buildActivity(TDCodeImageActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("美食总动员", text(full.getWindow().getDecorView(), R.id.tvTitle));
		((ViewGroup) full.findViewById(R.id.rellShareDown)).getChildAt(0).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "BririVio/movice/美食总动员.png");
		assertTrue(saved.length() > 0);
		assertEquals("请到内存卡的\"/BririVio/movice/\"目录下查看", ShadowToast.getTextOfLatestToast());

		// An unpaid order made two minutes ago goes to payment.
		orders.findViewById(R.id.unpay_btn).performClick();
		ListView unpaid = list(orders, "er");
		TestSupport.waitFor(() -> unpaid.getCount() == 1);
		shadowOf(unpaid).performItemClick(0);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals("com.bririvio.imovie.action_order_to_pay", pay.getAction());
		assertEquals("M0003", pay.getStringExtra("orderid"));

		// A consumed order is deleted with a long press.
		orders.findViewById(R.id.used_btn).performClick();
		ListView used = list(orders, "san");
		TestSupport.waitFor(() -> used.getCount() == 2);
		assertEquals("昆山万达影城\t\t2号厅", text(row(used, 1), R.id.tvRight2).split("\n")[0]);
		longPressAndConfirm(used, 1);
		TestSupport.waitFor(() -> used.getCount() == 1);
		assertEquals("M0005", ((MyOrderBean) used.getAdapter().getItem(0)).getOrderid());

		// A failed order opens the failure detail, which closes the order on the server.
		orders.findViewById(R.id.bad_ticket_btn).performClick();
		ListView failed = list(orders, "si");
		TestSupport.waitFor(() -> failed.getCount() == 1);
		shadowOf(failed).performItemClick(0);
		MyOrderErrorDetailActivity error = Robolectric.buildActivity(MyOrderErrorDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals("8 排\t\t11 座", text(error.getWindow().getDecorView(), R.id.seat_info));
		assertNotNull(((ImageView) error.findViewById(R.id.error_img)).getDrawable());
		Intent dial = clickOnText(error, "拨打客服电话");
		assertEquals("tel:0512-55501234", dial.getDataString());
		TestSupport.waitFor(() -> status("M0004") == 5);

		// Opened again, the consumed and failed tabs hold what the server kept.
		ListView usedAgain = list(open(2), "san");
		TestSupport.waitFor(() -> usedAgain.getCount() == 1);
		MyOrderActivity failedAgain = open(3);
		ListView failedList = list(failedAgain, "si");
		View empty = ((View) failedList.getParent().getParent()).findViewById(R.id.not_coupons_img);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, failedList.getCount());
	}

	/** The unconsumed tab: 20 a page; its refresh poll keeps the offset, so paging goes on. */
	@Test
	public void pagesOnAfterTheRefreshPoll() {
		TestSupport.logIn("foodie@cityapp.example", "654321");
		MyOrderActivity orders = open(0);
		ListView list = list(orders, "yi");
		TestSupport.waitFor(() -> list.getCount() == 20);
		int[] changes = { 0 };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// The poll fires three seconds after the tab shows and reloads the rows shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.waitFor(() -> changes[0] > 0);
		assertEquals(20, list.getCount());

		pull(ptr(list), true);
		TestSupport.waitFor(() -> list.getCount() == 21);
		assertEquals("F0021", ((MyOrderBean) list.getAdapter().getItem(20)).getOrderid());
		pull(ptr(list), true);
		assertEquals("无更多内容", ShadowToast.getTextOfLatestToast());
		assertEquals(21, list.getCount());
	}

	/** A failed reload stops the pull; a long press deletes the row pressed. */
	@Test
	public void failedReloadEndsThePullAndLongPressDeletesThatOrder() {
		TestSupport.logIn("test@cityapp.example", "123456");
		MyOrderActivity orders = open(0);
		ListView list = list(orders, "yi");
		TestSupport.waitFor(() -> list.getCount() == 2);

		StubServer.setDown(true);
		PullToRefreshListView ptr = ptr(list);
		pull(ptr, false);
		TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ptr.getChildAt(0).getVisibility());
		StubServer.setDown(false);

		longPressAndConfirm(list, 1);
		TestSupport.waitFor(() -> list.getCount() == 1);
		assertEquals("M0006", ((MyOrderBean) list.getAdapter().getItem(0)).getOrderid());
		assertEquals(5, status("M0001"));
	}

	/** An order's status on the server (5: closed). */
	static int status(String orderid) {
		try {
			JSONArray orders = new JSONArray(StubServer.table("movie_orders"));
			for (int i = 0; i < orders.length(); i++) {
				if (orderid.equals(orders.getJSONObject(i).getString("orderid"))) {
					return orders.getJSONObject(i).getInt("status");
				}
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return -1;
	}

	/** The orders screen as the movie app starts it, on one tab. */
	static MyOrderActivity open(int tab) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyOrderActivity.class);
		intent.putExtra("currentTab", tab);
		return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
	}

	/** The list of the tab whose fragment carries this tag. */
	public static ListView list(FragmentActivity activity, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
		return ((PullToRefreshListView) view.findViewById(R.id.refreshlist)).getRefreshableView();
	}

	public static PullToRefreshListView ptr(ListView list) {
		return (PullToRefreshListView) list.getParent();
	}

	public static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void longPressAndConfirm(ListView list, int position) {
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Taps the button showing this text and hands back the screen it started. */
	static Intent clickOnText(Activity activity, String label) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Drags the list down from its top, or up from its end, as a finger does. */
	public static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		float y0 = view.getHeight() * (up ? 0.8f : 0.2f);
		float y1 = view.getHeight() * (up ? 0.1f : 0.9f);
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50,
					y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
