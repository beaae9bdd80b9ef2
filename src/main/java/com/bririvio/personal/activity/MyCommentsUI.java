/*
 * Comment screen that hosts fragments in a TabHost through TabManager, which places each tab's
 * fragment into realtabcontent; the one tab added, culture, shows CultureCommentUI.
 * CommentHeadView drives the screen through the OnTabClickListener callbacks below.
 */
package com.bririvio.personal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TabHost;

import com.bririvio.personal.R;
import com.bririvio.personal.group.TabManager;
import com.bririvio.personal.widget.CommentHeadView;

public class MyCommentsUI extends FragmentActivity implements
		CommentHeadView.OnTabClickListener {
	private TabHost mTabHost;
	private TabManager mTabManager;

	public Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
		mTabHost.setCurrentTab(1);
		mTabManager.addTab(mTabHost.newTabSpec("culture").setIndicator(
				"culture", this.getResources()
						.getDrawable(android.R.drawable.ic_dialog_alert)),
				CultureCommentUI.class, null);
	}

	@Override
	public void onTabClick(int currentTab) {
		// Switching only when the index differs avoids re-selecting the tab already shown.
		if (mTabHost.getCurrentTab() != currentTab) {
			mTabHost.setCurrentTab(currentTab);
		}

	}

	@Override
	public void toFinish() {
		finish();
	}

	@Override
	public void getDeleButton(Button btn_del) {
		// Public field, so code holding this activity can reach the delete button that
		// CommentHeadView passes in.
		this.rightButton = btn_del;

	}
}
