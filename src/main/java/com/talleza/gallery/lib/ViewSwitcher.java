package com.talleza.gallery.lib;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager showing one child per screen, each child as wide as the switcher. It has no
 * touch handling of its own: the ImageViewTouch inside each page drives the package fields below
 * and calls snapToScreen or snapToDestination on release.
 */
public class ViewSwitcher extends ViewGroup {

	/**
	 * Called when a snap has settled on a screen other than the previous one.
	 */
	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * Called when a page is tapped without a horizontal drag.
	 */
	public interface OnScreenClickListener {
		void onScreenClicked(int screen);
	}

	private static final int INVALID_SCREEN = -1;

	/**
	 * Fling speed in pixels per second needed to page. Shared by every switcher and rewritten by
	 * ImageViewTouch for each gesture.
	 */
	static int SNAP_VELOCITY = 1000;

	VelocityTracker mVelocityTracker;
	Scroller mScroller;
	float mLastMotionX;
	/** 0 = at rest, 1 = scrolling */
	int mTouchState = 0;
	int mTouchSlop;
	int mMaximumVelocity;
	int mCurrentScreen;
	OnScreenClickListener mOnScreenClickListener;

	private int mNextScreen = INVALID_SCREEN;
	private OnScreenSwitchListener mOnScreenSwitchListener;

	/**
	 * Steps a snap once per frame. Drawing steps it too, through computeScroll, but a snap must
	 * settle and report even when nothing gets drawn.
	 */
	private final Runnable mSnapStep = new Runnable() {
		@Override
		public void run() {
			computeScroll();
			if (!mScroller.isFinished() || mNextScreen != INVALID_SCREEN) {
				postOnAnimation(this);
			}
		}
	};

	public ViewSwitcher(Context context) {
		super(context);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Every page takes the whole height offered; only an unspecified height lets the pages
		// choose their own.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		int height = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (heightMode != MeasureSpec.UNSPECIFIED) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
			childLeft += childWidth;
		}
		// A screen chosen before the first layout, or a new width, needs the scroll position set
		// again.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * (r - l), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int previous = mCurrentScreen;
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			mNextScreen = INVALID_SCREEN;
			if (mOnScreenSwitchListener != null && mCurrentScreen != previous) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			}
		}
	}

	/**
	 * Returns to whichever screen covers more than half of the view.
	 */
	void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
	}

	/**
	 * Scrolls to the given screen, at 2 ms per pixel. Ignored while an earlier snap is running.
	 */
	void snapToScreen(int whichScreen) {
		if (!mScroller.isFinished()) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int newX = whichScreen * getWidth();
		int delta = newX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		removeCallbacks(mSnapStep);
		postOnAnimation(mSnapStep);
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Jumps to the screen without animation and without telling the switch listener.
	 */
	public void setCurrentScreen(int currentScreen) {
		mScroller.forceFinished(true);
		removeCallbacks(mSnapStep);
		mNextScreen = INVALID_SCREEN;
		mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		invalidate();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	public void setOnScreenClickListener(OnScreenClickListener onScreenClickListener) {
		mOnScreenClickListener = onScreenClickListener;
	}
}
