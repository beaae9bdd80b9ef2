package com.bririvio.food.adapter;

import android.app.Activity;

import com.lanbelia.view.wheelview.AbstractWheelTextAdapter;
import com.bririvio.food.R;

import java.util.ArrayList;

/**
 * Wheel of plain strings, one row per string.
 */
public class MenuWheelDistrictAdapter extends AbstractWheelTextAdapter {

	private ArrayList<String> list = new ArrayList<String>();

	public MenuWheelDistrictAdapter(Activity context, ArrayList<String> list) {
		super(context, R.layout.layout_station_wheel_text);
		// Copies the strings, so later changes to the caller's list do not show in the wheel.
		this.list.addAll(list);
		setItemTextResource(R.id.station_wheel_textView);
	}

	// Negative or too-large indexes give null
	public String getBean(int index) {
		String ret = null;
		if (index >= 0 && index < list.size()) {
			ret = list.get(index);
		}
		return ret;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}
}
