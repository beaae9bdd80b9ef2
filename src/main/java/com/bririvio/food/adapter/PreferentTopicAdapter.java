package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.Recommand;
import com.bririvio.food.view.RecommentItemView;

import java.util.ArrayList;

/**
 * Topic list of the preferential tab: one photo row per topic, then one extra last row that
 * leads to the nearby coupon search. getCount is therefore the topic count plus one.
 */
public class PreferentTopicAdapter extends BaseAdapter {
	private static final int TYPE_TOPIC = 0;
	private static final int TYPE_MORE = 1;

	private ArrayList<Recommand> list;
	private Activity context;

	public PreferentTopicAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Recommand>();
	}

	/**
	 * Appends the topics, or replaces the current ones when isClear is true.
	 */
	public void addList(ArrayList<Recommand> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	/**
	 * The topic at the position; the last row has none and gives null.
	 */
	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == list.size() ? TYPE_MORE : TYPE_TOPIC;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_MORE) {
			if (convertView == null) {
				TextView more = new TextView(context);
				int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
				more.setPadding(padding, padding, padding, padding);
				more.setGravity(Gravity.CENTER);
				more.setTextColor(context.getResources().getColor(R.color.color_darkgray_text));
				more.setText("查看更多附近优惠");
				convertView = more;
			}
			return convertView;
		}
		RecommentItemView itemView = convertView == null ? new RecommentItemView(context)
				: (RecommentItemView) convertView;
		itemView.setData(list.get(position));
		return itemView;
	}
}
