/*
 * A LinearLayout that can be built from code or from XML; both constructors call init, whose body
 * is empty.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TextViewGroup extends LinearLayout {
	public TextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewGroup(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

}
