/*
 * Keeps the comments in one list that only addList changes; getCount, getItem and getView read it
 * by position, and each row is an AllCommentItemView filled through its setData.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.CommentItem;
import com.bririvio.food.view.AllCommentItemView;

import java.util.ArrayList;

/**
 * All comments of a recommendation, each row with its first replies.
 */
public class AllCommentAdapter extends BaseAdapter {
	private ArrayList<CommentItem> list;
	private Activity context;

	public AllCommentAdapter(Activity context) {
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
		// A null list is not skipped here, so ArrayList.addAll throws a NullPointerException for
		// it.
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
		// The id is the position, so after a clearing addList the same id can stand for another
		// comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This adapter only ever creates AllCommentItemView rows, so a recycled row can be cast
		// back; setData then refills it with the new comment.
		AllCommentItemView itemView = convertView == null ? new AllCommentItemView(context)
				: (AllCommentItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
