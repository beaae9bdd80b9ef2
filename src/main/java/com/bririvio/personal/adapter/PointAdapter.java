package com.bririvio.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Point;

import java.util.ArrayList;

/**
 * Points per app: one row with the app's title and its points. A row opens the app's point
 * detail, so it carries an arrow.
 */
public class PointAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Point> mData;

	/**
	 * The given list itself is kept; the caller fills it and calls notifyDataSetChanged.
	 */
	public PointAdapter(Context context, ArrayList<Point> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_point, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.point = (TextView) convertView.findViewById(R.id.txt_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Point point = mData.get(position);
		viewHolder.title.setText(point.getTitle());
		viewHolder.point.setText(point.getIntegral() + mContext.getString(R.string.txt_point));
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView point;
	}
}
