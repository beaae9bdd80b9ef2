package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFocusedTextView extends TextView {
	
	public MyFocusedTextView(Context context) {
		super(context);
	}
	public MyFocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFocusedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
