/*
 * Hosts four order-list fragments in a TabHost and serves as the OnTabClickListener for
 * MyOrderActionBar. onCreate reads the starting tab from the "currentTab" extra (default 0) and
 * builds the tabs. Tab clicks from the bar switch the TabHost, and the bar's back image finishes
 * the activity. Results for request code 100 are handed to the fragment tagged "er".
 */
package com.bririvio.personal.imove;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TabHost;

import com.bririvio.personal.R;
import com.bririvio.personal.group.TabManager;

public class MyOrderActivity extends FragmentActivity implements
		MyOrderActionBar.OnTabClickListener {

	private TabHost mTabHost;
	private TabManager mTabManager;

	/**
	 * Index of the tab to select once the tabs are built, 0 to 3.
	 */
	public int currentTab;
	private static final int LOGIN = 1;

	private long startTime = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful LOGIN result builds the tabs again; any other result closes the activity.
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				addTabs();
			} else {
				finish();
			}
		}

		if (requestCode == 100) {
			FragmentManager fm = getSupportFragmentManager();
			// "er" is the tag of the second tab added in addTabs.
			MyOrderTwoUI _fg = (MyOrderTwoUI) fm.findFragmentByTag("er");
			_fg.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickLeft(View paramView) {
		finish();
	}

	private void addTabs() {
		this.mTabHost = ((TabHost) findViewById(android.R.id.tabhost));
		// setup() is required before tabs can be added to a TabHost obtained by id.
		this.mTabHost.setup();

		this.mTabManager = new TabManager(this, this.mTabHost,
				R.id.realtabcontent);

		this.mTabHost.setCurrentTab(0);

		// Tabs are added in the order yi, er, san, si, which gives them indices 0 to 3, matching
		// the tab values of MyOrderActionBar.
		this.mTabManager.addTab(
				this.mTabHost.newTabSpec("yi").setIndicator("yi",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				MyOrderOneUI.class, null);

		this.mTabManager.addTab(
				this.mTabHost.newTabSpec("er").setIndicator("er",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				MyOrderTwoUI.class, null);

		this.mTabManager.addTab(
				this.mTabHost.newTabSpec("san").setIndicator("san",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				MyOrderThreeUI.class, null);

		this.mTabManager.addTab(
				this.mTabHost.newTabSpec("si").setIndicator("si",
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert)),
				MyOrderFourUI.class, null);

		// The requested tab is selected only after all four tabs exist.
		this.mTabHost.setCurrentTab(this.currentTab);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		startTime = System.currentTimeMillis();
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_myorder);
		this.currentTab = getIntent().getIntExtra("currentTab", 0);
		addTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Without a super call, the activity's default instance-state saving is skipped.
	 */
	@Override
	protected void onSaveInstanceState(Bundle paramBundle) {
	}

	@Override
	public void onTabClick(int index) {
		// Selecting the tab that is already current is skipped.
		if (MyOrderActivity.this.mTabHost.getCurrentTab() != index)
			MyOrderActivity.this.mTabHost.setCurrentTab(index);
	}

	@Override
	public void toFinsih() {
		finish();
	}
}
