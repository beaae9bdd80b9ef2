package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.CommendLikeListItem;
import com.bririvio.food.view.EatGroupPraiseItemView;

import java.util.ArrayList;

/**
 * Single-column list of the users who liked a recommendation. Avatars are fetched by the
 * waterfall's load callback through EatGroupPraiseItemView.reload.
 */
public class EatGroupPraiseAdapter extends AbsWaterAdapter {
	private ArrayList<CommendLikeListItem> list;
	private Activity context;

	public EatGroupPraiseAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<CommendLikeListItem>();
	}

	/**
	 * Appends the likes, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<CommendLikeListItem> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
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
	public CommendLikeListItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EatGroupPraiseItemView itemView = convertView == null ? new EatGroupPraiseItemView(context)
				: (EatGroupPraiseItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
