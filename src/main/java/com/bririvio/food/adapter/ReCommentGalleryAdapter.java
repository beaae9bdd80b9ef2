/*
 * Binds recommendations to RecommentGalleryItemView pages for a Gallery, reusing a page when the
 * gallery hands one back. add appends or replaces the data and then notifies, so the gallery
 * rebinds its pages. getView only passes each Recommand to its page's setData.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.bririvio.food.bean.Recommand;
import com.bririvio.food.view.RecommentGalleryItemView;

import java.util.ArrayList;

/**
 * Weekly picks, one full-size page per recommendation.
 */
public class ReCommentGalleryAdapter extends BaseAdapter {
	private ArrayList<Recommand> list;
	private Activity context;

	public ReCommentGalleryAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Recommand>();
	}

	/**
	 * Appends the recommendations, or replaces the current ones when isClear is true.
	 */
	public void add(ArrayList<Recommand> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Recommand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommentGalleryItemView itemView;
		if (convertView == null) {
			itemView = new RecommentGalleryItemView(context);
			// Each page fills the gallery.
			itemView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		} else {
			itemView = (RecommentGalleryItemView) convertView;
		}
		// This runs for reused pages as well, so a recycled page always shows the recommendation
		// at its new position.
		itemView.setData(list.get(position));
		return itemView;
	}
}
