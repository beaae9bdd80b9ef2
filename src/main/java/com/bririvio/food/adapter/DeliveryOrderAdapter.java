/*
 * Supplies a single-column waterfall list of delivery orders with one DeliveryOrderItemView per
 * row, filled through addList and emptied with clear. Each row gets its order wrapped in a
 * SoftReference. setGridViewHeight is a static helper that measures a GridView's rows and sets the
 * total as a fixed height.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanbelia.view.MyGridView;
import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.DeliveryOrderItem;
import com.bririvio.food.view.DeliveryOrderItemView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class DeliveryOrderAdapter extends AbsWaterAdapter {

	private ArrayList<DeliveryOrderItem> data;
	private Activity context;
	private LayoutInflater mInflater;

	public DeliveryOrderAdapter(Activity context) {
		this.context = context;
		this.data = new ArrayList<DeliveryOrderItem>();
		mInflater = LayoutInflater.from(context);
	}

	private static class ViewHolder {
		TextView mtext_title;
		MyGridView mgridview;
		LinearLayout llGV;
	}

	/**
	 * Sums one measured item per row. Example: 7 items in 3 columns gives (7+3-1)/3 = 3, so positions
	 * 0..2 are measured.
	 */
	public static void setGridViewHeight(GridView gridView, int column,
			LinearLayout llGV) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		// A null adapter or zero columns leaves the layout unchanged; the zero check also keeps
		// the row count below from dividing by zero.
		if (listAdapter == null || column == 0) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < (listAdapter.getCount() + column - 1) / column; i++) { // listAdapter.getCount()返回数据项的数目
			// Each measured view is built fresh, with no recycled view, and its height stands for
			// its whole row.
			View listItem = listAdapter.getView(i, null, gridView);
			if (listItem == null) {
				continue;
			}
			// measure(0, 0) passes UNSPECIFIED for both sides, so each view reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// The params come from llGV and that same object is then set on the grid view, so the new
		// height applies to both.
		ViewGroup.LayoutParams params = llGV.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	public void addList(ArrayList<DeliveryOrderItem> list, boolean clear) {
		if (clear) {
			data.clear();
		}
		data.addAll(list);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getColumns() {
		return 1;
	}

	@Override
	public int getCount() {
		// Returns 0 when data is null.
		return data != null ? data.size() : 0;
	}

	@Override
	public DeliveryOrderItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliveryOrderItemView child = null;
		if (convertView == null) {
			child = new DeliveryOrderItemView(context);
		} else {
			child = (DeliveryOrderItemView) convertView;
		}
		// A new SoftReference is created on each bind and wraps the item at this position.
		child.setData(new SoftReference<DeliveryOrderItem>(data.get(position)));

		return child;
	}
}
