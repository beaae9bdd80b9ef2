package com.bririvio.food.view.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.lanbelia.view.waterfall.LanbeliaWaterView;

/**
 * Pull-to-refresh around a LanbeliaWaterView; the waterfall calls are handed on to it.
 */
public class PullToRefreshWaterView extends PullToRefreshBase<LanbeliaWaterView> {

	public PullToRefreshWaterView(Context context) {
		super(context);
	}

	public PullToRefreshWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LanbeliaWaterView createRefreshableView(Context context) {
		return new LanbeliaWaterView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return !getRefreshableView().canScrollVertically(1);
	}

	public void setAdapter(AbsWaterAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnResetViewDataListener(LanbeliaWaterView.OnResetViewDataListener listener) {
		getRefreshableView().setOnResetViewDataListener(listener);
	}

	public void onPause() {
		getRefreshableView().onPause();
	}

	public void onResume() {
		getRefreshableView().onResume();
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	/**
	 * Screens nudge this view after a load (scrollBy(0, -1)); the nudge moves the waterfall, not
	 * this layout, so the header and footer stay in place.
	 */
	@Override
	public void scrollBy(int x, int y) {
		getRefreshableView().scrollBy(x, y);
	}
}
