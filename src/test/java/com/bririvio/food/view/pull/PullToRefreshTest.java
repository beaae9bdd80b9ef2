/*
 * Exercises the pull-to-refresh list and the waterfall view on a bare Activity under a plain
 * Application. The pull test counts calls of the two refresh callbacks while fake drags start at
 * the list's top or bottom. The waterfall test tags each 100-pixel row with its position and
 * records which rows the view reports as loaded or recycled as it is laid out and scrolled. show
 * lays a view out full screen, and drag fakes a finger.
 */
package com.bririvio.food.view.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.lanbelia.view.waterfall.LanbeliaWaterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down at the top and pull-up at the bottom fire their callbacks; the waterfall loads the
 * item views in view and recycles the ones that leave it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

	/**
	 * Host activity for the views under test, created fresh for each test.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void pullDownAtTopAndPullUpAtBottomFireTheirCallbacks() {
		PullToRefreshListView view = new PullToRefreshListView(activity);
		// Index 0 counts pull-downs, index 1 pull-ups; an array lets the anonymous listener change
		// them.
		final int[] calls = new int[2];
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				calls[0]++;
			}

			@Override
			public void onPullUpToRefresh() {
				calls[1]++;
			}
		});
		// Sixty rows are more than one screen holds, so the list can be at its top without also
		// being at its bottom.
		String[] rows = new String[60];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "row " + i;
		}
		ListView list = view.getRefreshableView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		show(view);

		// A downward drag of 300 pixels from the top must fire the pull-down callback once.
		drag(view, 100, 400);
		assertEquals(1, calls[0]);
		// Ends the refresh so the view accepts the next pull.
		view.onRefreshComplete();

		// At the top a drag up only scrolls the list.
		drag(view, 300, 200);
		assertEquals(0, calls[1]);

		// Jumping to the last row puts the list at its bottom; the idle lays out the new position
		// before the drag.
		list.setSelection(rows.length - 1);
		idle();
		drag(view, 400, 100);
		assertEquals(1, calls[1]);
		// The bottom pull fired only the pull-up callback; the pull-down count is still 1.
		assertEquals(1, calls[0]);
		view.onRefreshComplete();
	}

	@Test
	public void waterfallLoadsItemsInViewAndRecyclesThoseThatLeave() {
		LanbeliaWaterView water = new LanbeliaWaterView(activity);
		final List<Integer> loaded = new ArrayList<Integer>();
		final List<Integer> recycled = new ArrayList<Integer>();
		water.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
			@Override
			public void onLoadData(View child) {
				loaded.add((Integer) child.getTag());
			}

			@Override
			public void onRecycleData(View child) {
				recycled.add((Integer) child.getTag());
			}
		});
		show(water);
		water.setAdapter(new RowAdapter(40));
		idle();

		int height = water.getHeight();
		assertTrue(height > 0);
		// Rows are 100 pixels high, so the last row touching the view is (height - 1) / 100. A
		// height of 470 gives 4, so rows 0 to 4 load, the last one in part.
		int lastInView = (height - 1) / 100;
		assertEquals(lastInView + 1, loaded.size());
		assertTrue(loaded.contains(0));
		assertTrue(loaded.contains(lastInView));
		assertTrue(recycled.isEmpty());

		loaded.clear();
		// At scroll 2000, row 0 (pixels 0-99) has left the view and must be recycled. Row 20
		// (pixels 2000-2099) is now at the top, so it loads and is not recycled.
		water.scrollTo(0, 2000);
		assertTrue(recycled.contains(0));
		assertFalse(recycled.contains(20));
		assertTrue(loaded.contains(20));
		assertFalse(loaded.contains(0));
	}

	/** One column of 100-pixel rows tagged with their position. */
	private static class RowAdapter extends AbsWaterAdapter {
		private final int count;

		RowAdapter(int count) {
			this.count = count;
		}

		@Override
		public int getColumns() {
			return 1;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, but its size and tag are always reset, so a reused row
			// reports its new position.
			View row = convertView != null ? convertView : new View(parent.getContext());
			row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			row.setTag(position);
			return row;
		}
	}

	/**
	 * Layout and measurement happen on the idle, which gives the view its real size.
	 */
	private void show(View view) {
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag from y0 to y1 in ten steps. */
	private static void drag(View view, float y0, float y1) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			float y = y0 + (y1 - y0) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y1, 0));
		idle();
	}
}
