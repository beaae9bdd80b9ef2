package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.Coupon;
import com.bririvio.food.view.PreferentItemView;

import java.util.ArrayList;

/**
 * Single-column coupon list, shown in a waterfall view or in a plain ListView.
 */
public class PreferentAdapter extends AbsWaterAdapter {
	private ArrayList<Coupon> list;
	private Activity context;

	public PreferentAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Coupon>();
	}

	/**
	 * Appends the coupons, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<Coupon> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getColumns() {
		return 1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Coupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferentItemView itemView;
		if (convertView == null) {
			itemView = new PreferentItemView(context);
		} else {
			// A reused row lets go of its old image first, so reload fetches the new one.
			itemView = (PreferentItemView) convertView;
			itemView.recycle();
		}
		itemView.setData(list.get(position));
		// A plain ListView has no load callback like the waterfall's, so the image starts here.
		itemView.reload();
		return itemView;
	}
}
