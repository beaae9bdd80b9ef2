/*
 * Logs in through the host login helper with app id "6", checks that this opens the movie centre,
 * then drives that centre. It waits for the points text, unbinds Sina through a confirm dialog,
 * taps each tickets-menu button and names the screen it starts. It then opens the message box,
 * whose rows start movie-app screens carrying serialized beans. The private helpers support these
 * steps: ticketsMenu reaches the menu through find, a depth-first search of the view tree by type,
 * and message waits for the screen a tapped row starts.
 */
package com.bririvio.personal.imove;

import static com.bririvio.personal.activity.PersonalCenterUITest.hostLogin;
import static com.bririvio.personal.activity.PersonalCenterUITest.started;
import static com.bririvio.personal.activity.PersonalCenterUITest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.personal.activity.FilmsGroupPurchaseOderUI;
import com.bririvio.personal.activity.NewsBoxUI;
import com.bririvio.personal.bean.CinemaInfoBean;
import com.bririvio.personal.bean.MovieListBean;
import com.bririvio.personal.bean.PurchaseDetailBean;
import com.bririvio.personal.centerview.MovieTickets;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job P14, the movie centre of the suite's movie app (app id 6), opened by its login screen: the
 * member, the Sina binding, the tickets menu and the movie messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePersonalCenterActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void showsTheMemberUnbindsSinaOpensTicketsAndMovieMessages() {
		Intent opened = hostLogin("6", "test@cityapp.example", "123456");
		assertEquals(MoviePersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
		MoviePersonalCenterActivity centre = Robolectric.buildActivity(MoviePersonalCenterActivity.class,
				opened).setup().get();
		// The points load asynchronously, so the test waits on the shown text rather than
		// asserting at once.
		TestSupport.waitFor(() -> "135分".equals(text(centre, R.id.center_integral_tv)));
		assertEquals("微博吃货", text(centre, R.id.center_xl_tv));

		// Unbinding Sina, once confirmed, shows the account unbound.
		centre.findViewById(R.id.center_xl_btn).performClick();
		// The positive button confirms the unbind.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "新浪微博".equals(text(centre, R.id.center_xl_tv)));
		// After unbinding, the button shows the bind label again.
		assertEquals("绑定", text(centre, R.id.center_xl_btn));

		// The tickets menu: group-purchase coupons, then online seat orders.
		assertEquals(FilmsGroupPurchaseOderUI.class.getName(), ticketsMenu(centre, R.id.groups_buy_bt));
		assertEquals(MyOrderActivity.class.getName(), ticketsMenu(centre, R.id.online_buy_bt));

		// Movie messages open the movie app's pages with what the server says about them.
		NewsBoxUI box = Robolectric.buildActivity(NewsBoxUI.class,
				started(centre, R.id.center_personal_messagebox)).setup().get();
		// The pull-to-refresh view wraps the ListView that holds the rows and the adapter.
		ListView list = ((PullToRefreshListView) box.findViewById(R.id.refreshlist)).getRefreshableView();
		// Four rows are expected; rows 1 to 3 are opened below.
		TestSupport.waitFor(() -> list.getCount() == 4);
		Intent cinema = message(box, list, 1);
		// The target is named by its class name as a string, since the started screen is checked
		// by name only.
		assertEquals("com.bririvio.imovie.activity.TheaterInformationActivity", cinema.getComponent().getClassName());
		assertEquals("开发区万达广场4楼", ((CinemaInfoBean) cinema.getSerializableExtra("data")).getAddress());
		Intent movie = message(box, list, 2);
		assertEquals("一只老鼠的厨师梦。", ((MovieListBean) movie.getSerializableExtra("movieBean")).getIntroduce());
		PurchaseDetailBean coupon = (PurchaseDetailBean) message(box, list, 3)
				.getSerializableExtra("groupPurchaseBean");
		assertEquals("影城观影团购券1", coupon.getName());
		// The coupon bean carries a total of 180.
		assertEquals(180, coupon.getTotal());
	}

	/** Opens the tickets menu, taps one of its buttons and names the screen it started. */
	private static String ticketsMenu(MoviePersonalCenterActivity centre, int button) {
		// The tickets view is found by its type in the window's view tree, then clicked.
		find(centre.getWindow().getDecorView(), MovieTickets.class).performClick();
		// The menu is a PopupWindow, which the application shadow records as the latest one shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(button).performClick();
		// Each call consumes the started Intent, so the second menu button's screen is read fresh.
		return shadowOf(centre).getNextStartedActivity().getComponent().getClassName();
	}

	private static Intent message(NewsBoxUI box, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		// A message row may start its screen only after a server reply, so the helper peeks until
		// an Intent appears.
		TestSupport.waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
		return shadowOf(box).getNextStartedActivity();
	}

	private static View find(View view, Class<?> type) {
		// The view itself is checked first, so a match at the root returns before any child is
		// visited.
		if (type.isInstance(view)) {
			return view;
		}
		// Children are searched in index order and the first match wins; a non-group view skips
		// the loop and yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
