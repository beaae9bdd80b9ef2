/*
 * Feeds a single-column waterfall list of recommendation items and picks one of two row views from
 * each item's is_shop flag. setData replaces the list and addData appends to it, and both notify
 * the view. getItemViewType and getViewTypeCount together make sure a recycled row is only reused
 * for an item of the same kind, and getView depends on that when it casts convertView.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.view.EatGroupGRItemView;
import com.bririvio.food.view.EatGroupSJItemView;

import java.util.ArrayList;

public class ChihuoRecommandAdapter extends AbsWaterAdapter {

	private ArrayList<FoodieRecommandListItem> adapterlist;

	private Activity context;

	private int count = 0;

	public ChihuoRecommandAdapter(Activity context) {
		this.context = context;
		adapterlist = new ArrayList<FoodieRecommandListItem>();
	}

	public void addData(ArrayList<FoodieRecommandListItem> list) {
		// The constructor already creates adapterlist, so this branch is taken for any list, and
		// even an empty list still causes a refresh.
		if (adapterlist == null && list.size() == 0) {
			return;
		} else {
			adapterlist.addAll(list);
			notifyDataSetChanged();
		}

	}

	public void clearData() {
		if (adapterlist != null) {
			adapterlist.clear();
			notifyDataSetChanged();
		} else {
			return;
		}

	}

	@Override
	public int getColumns() {
		return 1;
	}

	@Override
	public int getCount() {
		return adapterlist.size();
	}

	public ArrayList<FoodieRecommandListItem> getData() {
		if (adapterlist == null) {
			adapterlist = new ArrayList<FoodieRecommandListItem>();
		}
		return adapterlist;
	}

	@Override
	public Object getItem(int position) {
		return adapterlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// Items flagged "1" use type 1 and the shop view; any other value, null included, gives
		// type 0.
		if ("1".equals(adapterlist.get(position).is_shop)) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout child = null;

		FoodieRecommandListItem itembean = adapterlist.get(position);
		// The casts below hold because the framework only passes back a view that was built for
		// the same item type.
		if (convertView == null) {

			if (getItemViewType(position) == 1) {
				child = new EatGroupSJItemView(context);
			} else {
				child = new EatGroupGRItemView(context);
			}

		} else {
			child = (LinearLayout) convertView;
		}

		if (getItemViewType(position) == 1) {
			EatGroupSJItemView itemView = (EatGroupSJItemView) child;
			itemView.setData(itembean);
		} else {
			EatGroupGRItemView itemView = (EatGroupGRItemView) child;
			itemView.setData(itembean);
		}

		return child;
	}

	public void setData(ArrayList<FoodieRecommandListItem> list) {
		// As in addData, the branch runs for any list; the old items are dropped before the new
		// ones are added.
		if (adapterlist == null && list.size() == 0) {
			return;
		} else {
			adapterlist.clear();
			adapterlist.addAll(list);
			notifyDataSetChanged();
		}

	}

}
