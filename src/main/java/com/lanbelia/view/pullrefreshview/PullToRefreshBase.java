package com.lanbelia.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The personal module's pull-to-refresh: the food one (its OnRefreshListener2 is reachable under
 * this name too) plus setRefreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends com.bririvio.food.view.pull.PullToRefreshBase<T> {

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Enters the pull-down refreshing state without calling the listener; onRefreshComplete ends
	 * it. doScroll also shows the header.
	 */
	public void setRefreshing(boolean doScroll) {
		setRefreshingInternal(doScroll);
	}
}
