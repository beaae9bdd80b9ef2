/*
 * Searches takeout shops first by keyword plus a district picked on wheels, then by tapping a hot
 * business circle. follow builds the result screen from the last started intent. names polls until
 * the result list holds the expected number of rows and reads them with row helpers from
 * TakeoutStorgeActivityTest. findText searches the hot list for a row by its exact text.
 */
package com.bririvio.food.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.TestSupport;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.lanbelia.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job F28: takeout search by keyword and district, or by a hot business circle. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutSearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void searchesByKeywordAndDistrictOrByAHotCircle() {
		TakeoutSearchActivity activity = Robolectric.buildActivity(TakeoutSearchActivity.class).setup().get();
		ListView hot = activity.findViewById(R.id.lv);
		TextView area = activity.findViewById(R.id.takeout_search_andiqu_tv);
		// Waits for hot rows and the default area text, both of which appear only after loading.
		TestSupport.waitFor(() -> hot.getChildCount() > 0 && "不限".equals(area.getText().toString()));

		((EditText) activity.findViewById(R.id.takeout_search_key_et)).setText("外卖");
		area.performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelView_view1)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wheelView_view2)).setCurrentItem(2);
		// Wheel positions 1 and 2 produce the circle text checked below.
		wheels.findViewById(R.id.wheel_button_ok).performClick();
		assertEquals("前进路商圈", ((TextView) activity.findViewById(R.id.takeout_search_andiqu2_tv)).getText().toString());
		activity.findViewById(R.id.takeout_search_committv).performClick();
		TakeoutSearchResultActivity result = follow(activity);
		assertEquals("外卖", text(result, R.id.keyword));
		// Only the start of the district line is checked, since that start is the chosen district.
		assertTrue(text(result, R.id.keyword_chengqu).startsWith("玉山镇"));
		assertEquals(Arrays.asList("素食小馆外卖", "粤式烧腊外卖", "港式茶餐厅外卖", "蜀香川菜外卖", "沙县小吃外卖"),
				names(result, 5));

		// The circle row is found by its text rather than by its position.
		TextView circle = findText(hot, "人民路商圈");
		circle.performClick();
		result = follow(activity);
		assertEquals("人民路商圈", text(result, R.id.circle_tv));
		// A circle search hides the keyword block of the result screen.
		assertEquals(View.GONE, result.findViewById(R.id.takout_title_keylayout).getVisibility());
		List<String> names = names(result, 4);
		// Sorting first means only the set of names is compared, not the order they arrive in.
		Collections.sort(names);
		assertEquals(Arrays.asList("奶茶甜品外卖", "小杨生煎外卖", "湘菜馆外卖", "老街面馆外卖"), names);
	}

	private static TakeoutSearchResultActivity follow(TakeoutSearchActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(TakeoutSearchResultActivity.class, next).setup().get();
	}

	private static String text(TakeoutSearchResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The shop names the result list shows once it holds count rows. */
	private static List<String> names(TakeoutSearchResultActivity activity, int count) {
		PullToRefreshWaterView list = activity.findViewById(R.id.taketou_st_refreshview);
		// Polls until exactly count rows are present, so a partial page is never read.
		TestSupport.waitFor(() -> TakeoutStorgeActivityTest.rows(list).size() == count);
		List<String> names = new ArrayList<String>();
		for (View row : TakeoutStorgeActivityTest.rows(list)) {
			names.add(TakeoutStorgeActivityTest.name(row));
		}
		return names;
	}

	/**
	 * Returns the first TextView whose text matches exactly, searching depth first, or null when
	 * none does, in which case the caller's performClick throws a NullPointerException.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
