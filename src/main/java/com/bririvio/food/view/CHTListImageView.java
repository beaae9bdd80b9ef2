package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanbelia.view.LanbeliaImageView;

/**
 * Avatar image of a row in the foodie recommendation list (item_chihuosecond). It loads lazily
 * like any LanbeliaImageView: setUrl stores the address, reload fetches it, recycle frees it.
 */
public class CHTListImageView extends LanbeliaImageView {

	public CHTListImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
