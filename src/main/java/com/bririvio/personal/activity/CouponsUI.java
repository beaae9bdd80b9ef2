/*
 * Hosts three tab pages in a TabHost run by TabManager, each tab backed by its own coupon list
 * class, and answers CouponHeadView callbacks: a tab click switches the page, a finish request
 * closes the activity, and the header hands over its delete button.
 */
package com.bririvio.personal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TabHost;

import com.bririvio.personal.R;
import com.bririvio.personal.group.TabManager;
import com.bririvio.personal.widget.CouponHeadView;

public class CouponsUI extends FragmentActivity implements CouponHeadView.OnTabClickListener{
    private TabHost mTabHost;
    private TabManager mTabManager;
    public Button rightButton;

	/**
	 * Header callback that passes in its delete button; it is stored in a public field so other
	 * code can reach it through this activity.
	 */
	@Override
	public void getDeleButton(Button deleBtn) {
		rightButton = deleBtn;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
        mTabHost.setCurrentTab(0);
        mTabManager.addTab(mTabHost.newTabSpec("weishiyong").setIndicator("weishiyong", getResources().getDrawable(
                android.R.drawable.ic_dialog_alert)), UnusedCouponUi.class, null);
        mTabManager.addTab(mTabHost.newTabSpec("yishiyong").setIndicator("yishiyong", getResources().getDrawable(
                android.R.drawable.ic_dialog_alert)), UsedCouponUi.class, null);
        mTabManager.addTab(mTabHost.newTabSpec("guoqi").setIndicator("guoqi", getResources().getDrawable(
                android.R.drawable.ic_dialog_alert)), OverdueCouponUi.class, null);
    }

	@Override
	public void onTabClick(int index) {
		// Reselecting the tab that is already showing does nothing, because setCurrentTab is
		// skipped.
		if (mTabHost.getCurrentTab() != index) {
			mTabHost.setCurrentTab(index);
		}
	}

	@Override
	public void toFinish() {
		finish();
	}
}
