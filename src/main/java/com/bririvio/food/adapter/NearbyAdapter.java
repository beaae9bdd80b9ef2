package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.NearByItemView;

import java.util.ArrayList;

/**
 * Single-column shop list for the waterfall view. Rows only take the image URL; the waterfall's
 * load callback calls NearByItemView.reload to fetch it.
 */
public class NearbyAdapter extends AbsWaterAdapter {
	private ArrayList<Shop> list;
	private Activity context;

	public NearbyAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Shop>();
	}

	/**
	 * Appends the shops, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<Shop> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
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
	public Shop getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearByItemView itemView = convertView == null ? new NearByItemView(context) : (NearByItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
