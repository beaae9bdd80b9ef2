package com.lanbelia.view.waterfall;

import android.widget.BaseAdapter;

/**
 * Adapter for LanbeliaWaterView. It stays a plain BaseAdapter, so the same adapter also works in
 * a ListView.
 */
public abstract class AbsWaterAdapter extends BaseAdapter {

	/**
	 * Number of columns the waterfall lays the item views into.
	 */
	public abstract int getColumns();
}
