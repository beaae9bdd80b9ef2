/*
 * Keeps the comments shown on the detail screen in one list that only addList changes; getCount,
 * getItem and getView read it by position, and each row is an EatGroupDetailRecommendItemView
 * filled through its setData.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.CommentItem;
import com.bririvio.food.view.EatGroupDetailRecommendItemView;

import java.util.ArrayList;

/**
 * The first comments shown under a recommendation on its detail screen.
 */
public class EatGroupDetailRecommendAdapter extends BaseAdapter {
	private ArrayList<CommentItem> list;
	private Activity context;

	public EatGroupDetailRecommendAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<CommentItem>();
	}

	/**
	 * Appends the comments, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<CommentItem> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		// A null list is not skipped, so ArrayList.addAll throws a NullPointerException for it.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so after a clearing addList one id can stand for another
		// comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only EatGroupDetailRecommendItemView rows are created here, so a recycled row can be
		// cast back and refilled by setData.
		EatGroupDetailRecommendItemView itemView = convertView == null ? new EatGroupDetailRecommendItemView(context)
				: (EatGroupDetailRecommendItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
