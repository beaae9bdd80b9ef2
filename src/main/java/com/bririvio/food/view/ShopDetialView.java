/*
 * A LinearLayout that inflates shop_detial_view into itself and adds no behaviour of its own,
 * since its init, data and listener steps are empty.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bririvio.food.R;

public class ShopDetialView extends LinearLayout {
	private Activity context;

	/**
	 * Takes an Activity plus the XML attribute set, which super hands to LinearLayout.
	 */
	public ShopDetialView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.shop_detial_view, this);
		initView();
		initData();
		setListener();
	}

	private void initData() {
	}

	private void initView() {
	}

	private void setListener() {
	}
}
