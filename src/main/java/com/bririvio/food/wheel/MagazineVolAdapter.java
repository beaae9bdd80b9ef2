/*
 * Supplies a wheel with volume labels from a list of Vol entries, showing volume "0" as a fixed
 * label instead of the number.
 */
package com.bririvio.food.wheel;

import com.bririvio.food.bean.Vol;

import java.util.ArrayList;

public class MagazineVolAdapter implements WheelAdapter {
	// 期号数据
	private ArrayList<Vol> volList;
	private int currentIndex;
	public MagazineVolAdapter(ArrayList<Vol> volList) {
		super();
		this.volList = volList;
	}

	public Vol getCurrentItem() {
		return volList.get(currentIndex);
	}
	@Override
	public String getItem(int index) {
		// Each lookup records its index, so getCurrentItem and getPosition report the item last
		// drawn, which need not be the selected one.
		currentIndex = index;
		String vol = volList.get(index).vol;
		if(vol.equals("0")){
			vol = "试刊号";
		}
		return vol;
	}

	@Override
	public int getItemsCount() {
		return volList.size();
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
	public int getPosition(){
		return currentIndex;
	}

}
