package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroup extends ViewGroup {

	private static final int VIEW_WIDTH = 8;
	private static final int VIEW_HEIGHT = 15;

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewGroup(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int offsetX = 0;
		int row = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			offsetX += width + VIEW_WIDTH;
			int offsetY = row * (height + VIEW_HEIGHT) + VIEW_HEIGHT + height;
			if (offsetX > r - l) {
				row++;
				if (row >= 7) {
					break;
				}
				offsetX = VIEW_WIDTH + width;
				offsetY = row * (height + VIEW_HEIGHT) + VIEW_HEIGHT + height;
			}
			child.layout(offsetX - width, offsetY - height, offsetX, offsetY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
