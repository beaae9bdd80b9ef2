/*
 * Supplies EnvShop entries to a two-column waterfall view built on AbsWaterAdapter. getView reuses
 * or creates a ShopPicListView, fixes its size, binds the shop and forwards taps as positions to
 * an optional OnItemClickListener.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.EnvShop;
import com.bririvio.food.view.ShopPicListView;

import java.util.ArrayList;

public class ShopPicListAdapter extends AbsWaterAdapter {
	ArrayList<EnvShop> beanList;
	Activity mContext;
	private OnItemClickListener listener;

	public ShopPicListAdapter(Activity mContext) {
		super();
		this.mContext = mContext;
		this.beanList = new ArrayList<EnvShop>();

	}

	/**
	 * Appends only; the list is never cleared here.
	 */
	public void addList(ArrayList<EnvShop> beanList) {
		this.beanList.addAll(beanList);
		notifyDataSetChanged();
	}

	private final int COLUMNS = 2;

	public int getColumns() {
		return COLUMNS;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		ShopPicListView shopPicList = null;
		if (arg1 == null) {
			shopPicList = new ShopPicListView(mContext);
			
		} else {
			shopPicList = (ShopPicListView) arg1;
		}
		// Fixed 300 by 250 pixel size applied on each bind, including recycled cells.
		shopPicList.setLayoutParams(new ViewGroup.LayoutParams(300, 250));
		shopPicList.setData(beanList.get(arg0));
		// Replaced on every bind so the captured position matches the entry the cell now shows; a
		// null listener makes taps do nothing.
		shopPicList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.OnItemClick(arg0);
				}
				
			}
		});

		return shopPicList;
	}

	public interface OnItemClickListener {
		public void OnItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

}
