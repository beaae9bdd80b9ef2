package com.lanbelia.view.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Vertical waterfall: a ScrollView holding getColumns() columns. Item views come from an
 * AbsWaterAdapter, each one into the column that is shortest at that moment, and are rebuilt
 * whenever the adapter's data changes. Item views entering the visible window get onLoadData, the
 * first ones included; item views leaving it get onRecycleData.
 */
public class LanbeliaWaterView extends ScrollView {

	/**
	 * Told when an item view comes into the visible window (load its data, e.g. its image) and
	 * when it leaves it (release that data).
	 */
	public interface OnResetViewDataListener {
		void onLoadData(View child);

		void onRecycleData(View child);
	}

	/** Row of columns; the only child of the ScrollView. */
	private LinearLayout mContent;
	private final ArrayList<LinearLayout> mColumns = new ArrayList<LinearLayout>();
	/** Item views by adapter position, with the view type each was made for. */
	private final ArrayList<View> mChildren = new ArrayList<View>();
	private final ArrayList<Integer> mChildTypes = new ArrayList<Integer>();
	/** Item views that got onLoadData and no onRecycleData since. */
	private final HashSet<View> mLoaded = new HashSet<View>();

	private AbsWaterAdapter mAdapter;
	private OnResetViewDataListener mOnResetViewDataListener;
	private int mSpaceVertical;
	private boolean mPaused;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public LanbeliaWaterView(Context context) {
		super(context);
		init();
	}

	public LanbeliaWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContent, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(AbsWaterAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		recycleAll();
		mChildren.clear();
		mChildTypes.clear();
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	/**
	 * Space in pixels between two item views of a column, used from the next rebuild on.
	 */
	public void setSpaceVertical(int space) {
		mSpaceVertical = space;
	}

	public void setOnResetViewDataListener(OnResetViewDataListener listener) {
		mOnResetViewDataListener = listener;
		checkVisibleChildren();
	}

	/**
	 * Holds the load and recycle calls of scrolling while the screen is paused.
	 */
	public void onPause() {
		mPaused = true;
	}

	/**
	 * Resumes the calls and loads what is in view now.
	 */
	public void onResume() {
		mPaused = false;
		checkVisibleChildren();
	}

	/**
	 * Scrolls so that the item at this adapter position is at the top; 0 is the very top.
	 */
	public void setSelection(int position) {
		int y = 0;
		if (position > 0 && position < mChildren.size()) {
			View child = mChildren.get(position);
			y = ((View) child.getParent()).getTop() + child.getTop();
		}
		scrollTo(0, y);
	}

	/**
	 * Lays all item views out again from the adapter, reusing the old view at each position when
	 * its view type still matches. Loaded views are recycled first; the ones in view load again
	 * after the next layout.
	 */
	private void rebuild() {
		recycleAll();
		int columns = mAdapter == null ? 0 : Math.max(1, mAdapter.getColumns());
		if (mColumns.size() != columns) {
			mContent.removeAllViews();
			mColumns.clear();
			for (int i = 0; i < columns; i++) {
				LinearLayout column = new LinearLayout(getContext());
				column.setOrientation(LinearLayout.VERTICAL);
				column.setGravity(Gravity.CENTER_HORIZONTAL);
				mContent.addView(column, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				mColumns.add(column);
			}
		}
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		ArrayList<View> oldChildren = new ArrayList<View>(mChildren);
		ArrayList<Integer> oldTypes = new ArrayList<Integer>(mChildTypes);
		mChildren.clear();
		mChildTypes.clear();
		if (mAdapter == null) {
			return;
		}

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int columnWidthSpec = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
		int[] heights = new int[columns];
		int count = mAdapter.getCount();
		for (int position = 0; position < count; position++) {
			int shortest = 0;
			for (int i = 1; i < columns; i++) {
				if (heights[i] < heights[shortest]) {
					shortest = i;
				}
			}
			LinearLayout column = mColumns.get(shortest);

			int type = mAdapter.getItemViewType(position);
			View convertView = null;
			if (position < oldChildren.size() && oldTypes.get(position) == type) {
				convertView = oldChildren.get(position);
			}
			View child = mAdapter.getView(position, convertView, column);

			ViewGroup.LayoutParams source = child.getLayoutParams();
			LinearLayout.LayoutParams lp = source == null ? new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					: new LinearLayout.LayoutParams(source);
			lp.topMargin = column.getChildCount() > 0 ? mSpaceVertical : 0;
			column.addView(child, lp);

			child.measure(ViewGroup.getChildMeasureSpec(columnWidthSpec, 0, lp.width),
					lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += lp.topMargin + child.getMeasuredHeight();

			mChildren.add(child);
			mChildTypes.add(type);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		checkVisibleChildren();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkVisibleChildren();
	}

	/**
	 * Loads the item views that overlap the visible window and recycles loaded ones that do not.
	 */
	private void checkVisibleChildren() {
		if (mOnResetViewDataListener == null || mPaused) {
			return;
		}
		int top = getScrollY();
		int bottom = top + getHeight();
		for (View child : mChildren) {
			View column = (View) child.getParent();
			int childTop = mContent.getTop() + column.getTop() + child.getTop();
			int childBottom = childTop + child.getHeight();
			if (childBottom > top && childTop < bottom) {
				if (mLoaded.add(child)) {
					mOnResetViewDataListener.onLoadData(child);
				}
			} else if (mLoaded.remove(child)) {
				mOnResetViewDataListener.onRecycleData(child);
			}
		}
	}

	private void recycleAll() {
		for (View child : mChildren) {
			if (mLoaded.remove(child) && mOnResetViewDataListener != null) {
				mOnResetViewDataListener.onRecycleData(child);
			}
		}
		mLoaded.clear();
	}
}
