package com.lanbelia.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a plain ListView. The list holds only the rows its users add, so click
 * positions count from the first row they added.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return com.bririvio.food.view.pull.PullToRefreshListView.isAtTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return com.bririvio.food.view.pull.PullToRefreshListView.isAtBottom(getRefreshableView());
	}
}
