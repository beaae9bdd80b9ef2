/*
 * Shows cuisine names as padded TextViews, with the selected row in orange and every other row in
 * black. Callers fill the list with addList and mark a choice with setSelect. Both calls notify
 * the list view, so getView runs again and compares each position with the stored selection.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.food.R;

import java.util.ArrayList;

/**
 * Cuisine names for filtering the shop list; the selected one is highlighted.
 */
public class NearbyFoodTypeAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private Activity context;
	/**
	 * The value -1 matches no position, so every row stays black until setSelect is called.
	 */
	private int select = -1;

	public NearbyFoodTypeAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<String>();
	}

	/**
	 * Appends the names, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<String> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Highlights the name at the position.
	 */
	public void setSelect(int position) {
		select = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			// This converts 10dp to pixels; for example, a density of 1.5 gives 15 px. The padding
			// is set only on a newly created view, and reused views keep theirs.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(list.get(position));
		// The colour is set on every bind because a recycled view may have been the selected row.
		textView.setTextColor(context.getResources().getColor(
				position == select ? R.color.color_orange : R.color.color_black));
		return textView;
	}
}
