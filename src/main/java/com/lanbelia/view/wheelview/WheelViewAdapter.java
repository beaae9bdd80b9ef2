package com.lanbelia.view.wheelview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of a WheelView.
 */
public interface WheelViewAdapter {
	/**
	 * Number of rows.
	 */
	int getItemsCount();

	/**
	 * Row view for an index between 0 and getItemsCount() - 1; convertView, when not null, is an
	 * earlier row view to reuse.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
