/*
 * Keeps a "current/total" counter TextView in step with a ViewPager. In seller mode the total is
 * the size given to the listener; otherwise it is the current size of DataUtils.checkedIms.
 */
package com.bririvio.food.listener;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanbelia.utils.DataUtils;

public class PreviewPageListener implements ViewPager.OnPageChangeListener {
	private TextView countTv;
	private int size;
	private int currentIndex;
	private boolean isSeller = false;

	public PreviewPageListener(int size, TextView countTv) {
		this.size = size;
		this.countTv = countTv;
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		// This text is always overwritten by one of the two branches below.
		countTv.setText((position + 1) + "/" + size);
		if (isSeller) {
			countTv.setText((position + 1) + "/" + size);
		} else {
			countTv.setText((position + 1) + "/" + DataUtils.checkedIms.size());
		}
	}

	// 初始化时调用
	public void setCurrentIndexAndSize(int currentIndex, int size) {
		this.size = size;
		this.currentIndex = currentIndex;
		// Shows currentIndex exactly as passed, without the +1 that onPageSelected adds to
		// positions.
		countTv.setText(currentIndex + "/" + size);
	}

	// 如果是卖家那里的预览，得特殊处理
	public void setSellerPreview(boolean isSeller, int size) {
		this.isSeller = isSeller;
		// The size stored here is the total used by onPageSelected once seller mode is on.
		this.size = size;
	}
}
