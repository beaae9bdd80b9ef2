/*
 * Binds coupon categories to inflated cells holding an icon and a name, with the looked-up views
 * cached in a ViewHolder on each cell's tag. setData replaces the whole list and notifies the
 * view. getView picks a background from the cell's position and leaves the icon download to the
 * owning TabPreferentActivity.
 */
package com.bririvio.food.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.activity.TabPreferentActivity;
import com.bririvio.food.bean.PreferenType;

import java.util.ArrayList;

/**
 * Coupon categories in the horizontal strip of the preferential tab: icon and name. The first and
 * last cells get the strip's end backgrounds.
 */
public class PreferentTypeAdapter extends BaseAdapter {
	private ArrayList<PreferenType> list;
	/**
	 * The field is typed as the tab activity because getView calls its loadingImagview for each
	 * icon.
	 */
	private TabPreferentActivity context;

	public PreferentTypeAdapter(TabPreferentActivity context) {
		this.context = context;
		list = new ArrayList<PreferenType>();
	}

	/**
	 * Replaces the categories.
	 */
	public void setData(ArrayList<PreferenType> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PreferenType getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false gives the cell layout params from the parent without
			// attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.preferent_search_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_type);
			holder.name = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is reset on every bind because a recycled cell may have been an end cell.
		// With one category, position 0 is also the last one and gets the left background, since
		// that check comes first. With two categories, the cells get left and right, and none gets
		// center.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.prefrent_type_left_bg);
		} else if (position == list.size() - 1) {
			convertView.setBackgroundResource(R.drawable.prefrent_type_right_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.prefrent_type_center_bg);
		}
		PreferenType type = list.get(position);
		holder.name.setText(type.name);
		// A recycled cell shows the placeholder until this category's icon arrives.
		holder.image.setImageResource(R.drawable.default_recommend);
		context.loadingImagview(type, holder.image);
		return convertView;
	}

	/**
	 * The holder keeps both views so findViewById runs only once per inflated cell.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
