package com.bririvio.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.DetailsPointsBean;
import com.bririvio.personal.util.TimeTools;

import java.util.ArrayList;

/**
 * Point history of one app: what the points were for, the points gained (+) or spent (-) and
 * when.
 */
public class DetailsPointsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DetailsPointsBean> mData;

	/**
	 * The given list itself is kept; the caller fills it and calls notifyDataSetChanged.
	 */
	public DetailsPointsAdapter(Context context, ArrayList<DetailsPointsBean> data) {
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
			convertView = View.inflate(mContext, R.layout.item_details_point, null);
			viewHolder = new ViewHolder();
			viewHolder.bak = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.point = (TextView) convertView.findViewById(R.id.txt_point);
			viewHolder.time = (TextView) convertView.findViewById(R.id.createtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DetailsPointsBean bean = mData.get(position);
		viewHolder.bak.setText(bean.getBak());
		// A gain shows its sign, e.g. +20; a spending is already negative, e.g. -5.
		int integral = bean.getIntegral();
		viewHolder.point.setText((integral > 0 ? "+" + integral : "" + integral)
				+ mContext.getString(R.string.txt_point));
		// createtime is in seconds.
		viewHolder.time.setText(TimeTools.film_getDate(bean.getCreatetime()));
		return convertView;
	}

	private class ViewHolder {
		TextView bak;
		TextView point;
		TextView time;
	}
}
