package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.RecommandItem;
import com.bririvio.food.view.EatGroupRecommendItemView;

import java.util.ArrayList;

/**
 * Eat-group recommendation list: the user's own recommendations, or the eat-group feed.
 */
public class EatGroupRecommendAdapter extends BaseAdapter {
	private ArrayList<RecommandItem> list;
	private Activity context;

	public EatGroupRecommendAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<RecommandItem>();
	}

	/**
	 * Appends the items, or replaces the current ones when isClear is true. A null list adds
	 * nothing, so a reply without data with isClear empties the list.
	 */
	public void addList(ArrayList<RecommandItem> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	public ArrayList<RecommandItem> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RecommandItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EatGroupRecommendItemView itemView = convertView == null ? new EatGroupRecommendItemView(context)
				: (EatGroupRecommendItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
