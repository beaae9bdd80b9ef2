/*
 * Highlights the dot for the selected ViewPager page and dims every other dot in the list it was
 * given.
 */
package com.bririvio.food.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bririvio.food.R;
import com.bririvio.food.activity.TabTakeOutActivity;

import java.util.ArrayList;

public class TakeoutPageListener implements ViewPager.OnPageChangeListener {
	private ArrayList<ImageView> pointsIvs;

	/**
	 * 构造函数
	 * @param tab_TakeOut_Top_atv
	 * @param pointsIvs
	 */
	public TakeoutPageListener(TabTakeOutActivity tab_TakeOut_Top_atv,
			ArrayList<ImageView> pointsIvs) {
		// The activity argument is not stored; only the dot list is kept.
		this.pointsIvs = pointsIvs;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// 所点的编号
		for (int i = 0; i < pointsIvs.size(); i++) {
			if (position == i) {
				pointsIvs.get(position).setImageResource(R.drawable.point_p);
			} else {
				pointsIvs.get(i).setImageResource(R.drawable.point_n);
			}
		}

	}

}
