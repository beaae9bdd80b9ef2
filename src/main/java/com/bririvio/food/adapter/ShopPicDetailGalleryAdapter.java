/*
 * Binds environment photos to ShopPicDetialGalleryItemView thumbnails, reusing a view when one is
 * handed back and giving it the EnvShop at its position. Positions have to stay aligned with the
 * zoom gallery, so the two must be fed the same list in the same order.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.EnvShop;
import com.bririvio.food.view.ShopPicDetialGalleryItemView;

import java.util.ArrayList;

/**
 * Thumbnail strip under the zoomable environment photos; item n is photo n of the zoom gallery.
 */
public class ShopPicDetailGalleryAdapter extends BaseAdapter {
	private ArrayList<EnvShop> list;
	private Activity context;

	public ShopPicDetailGalleryAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<EnvShop>();
	}

	/**
	 * This method only appends, so passing the same list twice shows each photo twice and shifts
	 * the alignment with the zoom gallery.
	 */
	public void add(ArrayList<EnvShop> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EnvShop getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopPicDetialGalleryItemView itemView = convertView == null ? new ShopPicDetialGalleryItemView(context)
				: (ShopPicDetialGalleryItemView) convertView;
		// setData runs for reused views too, so a thumbnail never keeps the previous photo.
		itemView.setData(list.get(position));
		return itemView;
	}
}
