/*
 * Keeps drawable resource ids in one list that only add extends; getView inflates a page per
 * position and shows that id's drawable in it.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririvio.food.R;

import java.util.ArrayList;

/**
 * Full-screen help pages, one drawable each.
 */
public class MoreHelpGalleryAdapter extends BaseAdapter {
	private ArrayList<Integer> list;
	private Activity context;

	public MoreHelpGalleryAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Integer>();
	}

	/**
	 * Appends drawable resource ids, one page each.
	 */
	public void add(ArrayList<Integer> list) {
		// The list is never cleared, so calling add again appends the same pages a second time.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Integer getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false gives the page its layout params without attaching it;
			// the gallery adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_main_more_help_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.more_help_gallery);
		// Setting the drawable on every bind keeps a recycled page from showing its previous
		// image.
		image.setImageResource(list.get(position));
		return convertView;
	}
}
