/*
 * Binds dishes to FoodPicDetialGalleryItemView thumbnails, reusing a view when one is handed back
 * and giving it the Recipe at its position. Positions have to stay aligned with the zoom gallery,
 * so the two must be fed the same list in the same order.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.Recipe;
import com.bririvio.food.view.FoodPicDetialGalleryItemView;

import java.util.ArrayList;

/**
 * Thumbnail strip under the zoomable dish photos; item n is dish n of the zoom gallery.
 */
public class ShopFoodPicDetailGalleryAdapter extends BaseAdapter {
	private ArrayList<Recipe> list;
	private Activity context;

	public ShopFoodPicDetailGalleryAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Recipe>();
	}

	/**
	 * This method only appends, so passing the same list twice shows each dish twice and shifts
	 * the alignment with the zoom gallery.
	 */
	public void add(ArrayList<Recipe> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Recipe getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodPicDetialGalleryItemView itemView = convertView == null ? new FoodPicDetialGalleryItemView(context)
				: (FoodPicDetialGalleryItemView) convertView;
		// setData runs for reused views too, so a thumbnail never keeps the previous dish.
		itemView.setData(list.get(position));
		return itemView;
	}
}
