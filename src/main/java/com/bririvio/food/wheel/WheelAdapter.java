package com.bririvio.food.wheel;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {
	/**
	 * WheelView 需要展示的数据
	 */
	String getItem(int index);
	/**
	 * WheelView数据的条数
	 */
	int getItemsCount();

	/**
	 * MagazineVolAdapter returns -1 here, so callers cannot assume a positive length.
	 */
	int getMaximumLength();
}
