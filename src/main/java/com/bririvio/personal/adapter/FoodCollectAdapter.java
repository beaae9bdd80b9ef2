/*
 * Feeds a list of shops into MyCollectView rows. Each row gets its shop, the adapter's current
 * mode and the check and delete listeners. The mode is shared by all rows: setMode changes it and
 * redraws, so every visible row is bound again with the new value.
 */
package com.bririvio.personal.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.personal.bean.Shop;
import com.bririvio.personal.widget.MyCollectView;

import java.util.ArrayList;

public class FoodCollectAdapter extends BaseAdapter {
	private ArrayList<Shop> beanList;
	private MyCollectView.OnCheckListener onCheckListener;
	private MyCollectView.OnDeleteListener onDeleteListener;
	/**
	 * Starts at 1. What each value means is decided inside MyCollectView.setData.
	 */
	private int currentMode = 1;
	Activity context;
	public FoodCollectAdapter(Activity context) {
		this.context = context;
		beanList = new ArrayList<Shop>();
	}
	
	/**
	 * With isClear the old items are dropped first, otherwise the new ones are appended. Either
	 * way the list redraws.
	 */
	public void addList(ArrayList<Shop> list,boolean isClear){
		if(isClear){
			beanList.clear();
		}
		beanList.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Shop getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getMode(){
		return currentMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectView item;
		if (convertView == null) {
			item = new MyCollectView(context,null);
		} else {
			// The cast holds because getView only ever returns MyCollectView rows.
			item = (MyCollectView) convertView;
		}
		
		item.setData(beanList.get(position),currentMode);
		// Listeners are reattached on every bind, so rows created before a later
		// setOnCheckListener or setOnDeleteListener call still pick up the new listener.
		item.setOnCheckListener(onCheckListener);
		item.setOnDeleteListener(onDeleteListener);
		return item;
	}

	public void setMode(int mode) {
		currentMode = mode;
		notifyDataSetChanged();
	}

	public void setOnCheckListener(MyCollectView.OnCheckListener l) {
		this.onCheckListener = l;
	}

	public void setOnDeleteListener(MyCollectView.OnDeleteListener l) {
		this.onDeleteListener = l;
	}
}
