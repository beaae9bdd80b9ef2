/*
 * Backs an expandable list in which each DeliveryOrderList is a group and the elements of its list
 * field are the children. Group and child rows are built in code as a horizontal pair of a fixed
 * icon and a TextView showing the item's toString. addList and clear change the data and refresh
 * the view.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.DeliveryOrderList;

import java.util.ArrayList;

public class TakeoutOrderAdapter extends BaseExpandableListAdapter {
	
	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<DeliveryOrderList> data;
	
	public TakeoutOrderAdapter(Activity context) {
		this.context = context;
		this.data = new ArrayList<DeliveryOrderList>();
		mInflater = LayoutInflater.from(context);
	}
		
	/**
	 * inTop true replaces all groups; false appends to the existing ones.
	 */
	public void addList(ArrayList<DeliveryOrderList> list, boolean inTop) {
		if (inTop) {
			data.clear();
		}
		this.data.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		this.data.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * i picks the group and j the child inside that group's list.
	 */
	public Object getChild(int i, int j) {
		return data.get(i).list.get(j);
	}

	/**
	 * Ids are indexes: the child index within its group, and the group index for groups.
	 */
	public long getChildId(int i, int j) {
		return j;
	}

	public View getChildView(int i, int j, boolean flag, View view,
			ViewGroup viewgroup) {
		// A new row is built on every call; the recycled view argument is not used.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
		iv.setImageResource(R.drawable.image);
		ll.addView(iv);
		TextView tv = new TextView(context);
		tv.setText(getChild(i, j).toString());
		ll.addView(tv);
		return ll;
	}

	public int getChildrenCount(int i) {
		return data.get(i).list.size();
	}

	public Object getGroup(int i) {
		return data.get(i);
	}

	public int getGroupCount() {
		return data.size();
	}

	public long getGroupId(int i) {
		return i;
	}

	public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
		iv.setImageResource(R.drawable.image);
		// Left padding of 50 pixels inside the 100 by 100 icon box leaves the group icon indented
		// and smaller than the child icon.
		iv.setPadding(50, 0, 0, 0);
		ll.addView(iv);

		TextView tv = new TextView(context);
		// Only group text is forced to black; child text keeps the default color.
		tv.setTextColor(Color.BLACK);
		tv.setText(getGroup(i).toString());
		ll.addView(tv);
		return ll;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int i, int j) {
		return true;
	}

}
