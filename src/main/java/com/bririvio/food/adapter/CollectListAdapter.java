/*
 * Backs a list of collected shops, each drawn by a MyCollectView that is handed the item, the
 * current mode and the check and delete listeners. setMode stores the mode and refreshes, which
 * switches every visible row at once. addList can clear the list before it appends. Set the
 * listeners before rows are drawn, since getView passes on whatever is stored at that moment.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.MyCollectView;

import java.util.ArrayList;

public class CollectListAdapter extends BaseAdapter {
	private ArrayList<Shop> beanList;
	Activity context;
	/**
	 * Rows start in check mode until setMode is called.
	 */
	private int currentMode = MyCollectView.CHECKMODE;
	private MyCollectView.OnCheckListener onCheckListener;
	private MyCollectView.OnDeleteListener onDeleteListener;

	public CollectListAdapter(Activity activity) {
		super();
		context = activity;
		beanList = new ArrayList<Shop>();
	}

	public void addList(ArrayList<Shop> list, boolean clear) {
		if (clear) {
			beanList.clear();
		}
		beanList.addAll(list);
		notifyDataSetChanged();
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

	public int getMode() {
		return currentMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectView child = null;
		if (null == convertView) {
			child = new MyCollectView(context, null);
		} else {
			child = (MyCollectView) convertView;
		}
		// A recycled row is bound again with the data, the mode and both listeners, so it always
		// matches the adapter's current settings.
		child.setData(beanList.get(position), currentMode);
		child.setOnCheckListener(onCheckListener);
		child.setOnDeleteListener(onDeleteListener);
		return child;
	}

	public void setMode(int aCurrentMode) {
		currentMode = aCurrentMode;
		notifyDataSetChanged();
	}

	public void setOnCheckListener(MyCollectView.OnCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}

	public void setOnDeleteListener(MyCollectView.OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

}
