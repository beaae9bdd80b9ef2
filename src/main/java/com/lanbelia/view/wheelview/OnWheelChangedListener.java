package com.lanbelia.view.wheelview;

/**
 * Told whenever the current item of a WheelView changes, by a drag, a fling, a tap or
 * setCurrentItem.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the previous current item
	 * @param newValue the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
