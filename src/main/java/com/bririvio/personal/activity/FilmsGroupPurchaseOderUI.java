/*
 * Hosts three coupon tabs (unused, used, overdue), each a fragment class handed to TabManager
 * under the tags weishiyong, yishiyong and guoqi, and answers the header view's callbacks for
 * switching tab, finishing and handing over its delete button.
 */
package com.bririvio.personal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TabHost;

import com.bririvio.personal.R;
import com.bririvio.personal.group.TabManager;
import com.bririvio.personal.widget.FilmGroupPurchaseHeadView;

/**
 * 团购，使用，未使用，过期入口
 */
public class FilmsGroupPurchaseOderUI extends FragmentActivity implements
		FilmGroupPurchaseHeadView.OnTabClickListener {
	private TabHost mTabHost;
	private TabManager mTabManager;

	public Button rightButton;

	@Override
	public void getDeleButton(Button rightButton) {
		this.rightButton = rightButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_group);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		// TabManager places each tab's fragment in the realtabcontent container.
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
		mTabHost.setCurrentTab(0);

		mTabManager.addTab(
				mTabHost.newTabSpec("weishiyong").setIndicator("weishiyong",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				FilmGroupPurchaseUnusedCouponUi.class, null);
		mTabManager.addTab(
				mTabHost.newTabSpec("yishiyong").setIndicator("yishiyong",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				FilmsGroupPurchaseUsedCouponUi.class, null);
		mTabManager.addTab(
				mTabHost.newTabSpec("guoqi").setIndicator("guoqi",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				FilmGroupPurchaseOverdueCouponUi.class, null);
	}

	@Override
	public void onTabClick(int position) {
		// Switching only when the position differs keeps a tap on the current tab from
		// re-selecting it.
		if (mTabHost.getCurrentTab() != position) {
			mTabHost.setCurrentTab(position);
		}
	}

	@Override
	public void toFinish() {
		this.finish();
	}

}
