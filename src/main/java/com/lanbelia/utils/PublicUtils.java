package com.lanbelia.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time labels and list heights for lists placed inside scroll views.
 */
public class PublicUtils {

	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final long MONTH = 30 * DAY;
	private static final long YEAR = 365 * DAY;

	/**
	 * Label for an age in seconds: under a minute "刚刚", then "N分钟前", "N小时前", "N天前",
	 * "N个月前", "N年前". A negative age (a clock ahead of the server) also gives "刚刚".
	 */
	public static String getnewTime(long seconds) {
		if (seconds < MINUTE) {
			return "刚刚";
		} else if (seconds < HOUR) {
			return seconds / MINUTE + "分钟前";
		} else if (seconds < DAY) {
			return seconds / HOUR + "小时前";
		} else if (seconds < MONTH) {
			return seconds / DAY + "天前";
		} else if (seconds < YEAR) {
			return seconds / MONTH + "个月前";
		}
		return seconds / YEAR + "年前";
	}

	/**
	 * Like getnewTime, but counts seconds under a minute: 90 gives "1分钟前", 30 gives "30秒前".
	 */
	public static String getTime(long seconds) {
		if (seconds <= 0) {
			return "刚刚";
		} else if (seconds < MINUTE) {
			return seconds + "秒前";
		}
		return getnewTime(seconds);
	}

	/**
	 * Formats epoch seconds as "yyyy-MM-dd HH:mm" in the device's time zone.
	 */
	public static String convertForTimeMillis2(long seconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(seconds * 1000));
	}

	/**
	 * Sets the ListView's height to the sum of its rows and dividers, so it shows every row inside
	 * a ScrollView. Does nothing without an adapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Sets the GridView's height to its rows (the first cell of each row measured at a column
	 * width of the screen width / columns) plus the vertical spacing, so every row shows inside a
	 * ScrollView. Does nothing without an adapter.
	 */
	public static void setGridViewHeight(Context context, GridView gridView,
			int columns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int rows = (adapter.getCount() + columns - 1) / columns;
		int columnWidth = context.getResources().getDisplayMetrics().widthPixels
				/ columns;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(columnWidth,
				View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			View item = adapter.getView(row * columns, null, gridView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing()
				* Math.max(rows - 1, 0) + gridView.getPaddingTop()
				+ gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
