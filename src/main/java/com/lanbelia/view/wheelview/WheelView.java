package com.lanbelia.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker. The current item sits in the middle between two lines, with its neighbours
 * above and below. A drag or a fling moves the rows and settles on the row nearest the middle; a
 * tap above or below the middle moves that many rows. Every change of the current item is told to
 * the changing listeners.
 */
public class WheelView extends View {

	/** Rows shown: the current one and two on each side. */
	private static final int VISIBLE_ITEMS = 5;
	/** Row height when no row can be measured. */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int SCROLL_DURATION = 300;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	/** Pixels the rows are moved down from their rest place during a drag, fling or settle. */
	private int mScrollingOffset;
	private int mItemHeight;

	private final ArrayList<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	/** Parent handed to the adapter when it inflates rows; the rows are drawn, never added. */
	private LinearLayout mItemsParent;
	/** Row views kept for reuse, one per drawn slot. */
	private final ArrayList<View> mRowViews = new ArrayList<View>();

	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	private int mLastScrollY;
	private boolean mJustifying;
	private Paint mLinePaint;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mItemsParent = new LinearLayout(context);
		mItemsParent.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				mJustifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollY = 0;
				mJustifying = false;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				startScrolling();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int itemHeight = getItemHeight();
				int distance = (int) e.getY() - getHeight() / 2;
				int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
				if (items != 0) {
					mLastScrollY = 0;
					mJustifying = false;
					mScroller.startScroll(0, 0, 0, -items * itemHeight - mScrollingOffset,
							SCROLL_DURATION);
					startScrolling();
				} else {
					justify();
				}
				return true;
			}
		});
		mLinePaint = new Paint();
		mLinePaint.setColor(0xff999999);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mRowViews.clear();
		mItemHeight = 0;
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the row at this index current, without animation. An index outside the rows is
	 * ignored.
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		if (index != mCurrentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/**
	 * Height of one row: the measured height of the first row, else a default.
	 */
	private int getItemHeight() {
		if (mItemHeight == 0) {
			if (getItemsCount() > 0) {
				View row = getRow(0, 0);
				row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemHeight = row.getMeasuredHeight();
			}
			if (mItemHeight <= 0) {
				mItemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP
						* getResources().getDisplayMetrics().density);
			}
		}
		return mItemHeight;
	}

	/**
	 * Gets the row view for an index from the adapter, reusing the view kept for this slot.
	 */
	private View getRow(int index, int slot) {
		View convertView = slot < mRowViews.size() ? mRowViews.get(slot) : null;
		View row = mAdapter.getItem(index, convertView, mItemsParent);
		if (slot < mRowViews.size()) {
			mRowViews.set(slot, row);
		} else {
			mRowViews.add(row);
		}
		return row;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemHeight = getItemHeight();
		int width = getSuggestedMinimumWidth();
		if (getItemsCount() > 0) {
			View row = getRow(mCurrentItem < getItemsCount() ? mCurrentItem : 0, 0);
			row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			width = Math.max(width, row.getMeasuredWidth());
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		int count = getItemsCount();
		if (count > 0) {
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int half = VISIBLE_ITEMS / 2 + 1;
			int slot = 0;
			for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
				if (i < 0 || i >= count) {
					continue;
				}
				View row = getRow(i, slot++);
				row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				row.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(getPaddingLeft(),
						centerTop + (i - mCurrentItem) * itemHeight + mScrollingOffset);
				row.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = mGestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP && !handled) || action == MotionEvent.ACTION_CANCEL) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the rows by delta pixels (positive = down, towards earlier rows). Whole rows passed
	 * become a new current item, kept within the rows; the rest stays as offset.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		mScrollingOffset += delta;
		int position = mCurrentItem - Math.round((float) mScrollingOffset / itemHeight);
		if (position < 0) {
			position = 0;
		} else if (position > count - 1) {
			position = count - 1;
		}
		mScrollingOffset -= (mCurrentItem - position) * itemHeight;
		if (position != mCurrentItem) {
			changeCurrentItem(position);
		}
		invalidate();
	}

	/**
	 * Settles the rows so that the current item sits exactly in the middle.
	 */
	private void justify() {
		if (mScrollingOffset != 0) {
			mLastScrollY = 0;
			mJustifying = true;
			mScroller.startScroll(0, 0, 0, -mScrollingOffset, SCROLL_DURATION);
			startScrolling();
		} else {
			mJustifying = false;
		}
	}

	/**
	 * Drives a fling, a tap move or a settle one animation frame at a time.
	 */
	private final Runnable mScrollRunnable = new Runnable() {
		public void run() {
			if (!mScroller.computeScrollOffset()) {
				return;
			}
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollY;
			mLastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling stops at the first or last row.
			boolean atEdge = (mCurrentItem == 0 && mScrollingOffset > 0)
					|| (mCurrentItem == getItemsCount() - 1 && mScrollingOffset < 0);
			if (!mJustifying && atEdge) {
				mScroller.forceFinished(true);
			}
			if (mScroller.isFinished()) {
				justify();
			} else {
				postOnAnimation(this);
			}
		}
	};

	private void startScrolling() {
		removeCallbacks(mScrollRunnable);
		postOnAnimation(mScrollRunnable);
	}
}
