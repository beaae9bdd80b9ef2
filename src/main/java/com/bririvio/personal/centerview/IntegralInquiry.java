/*
 * A points row that inflates its layout, keeps the text view that shows the point count, and opens
 * PointQueryUI when tapped. Callers push the displayed count in through setPoint after
 * construction.
 */
package com.bririvio.personal.centerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.activity.PointQueryUI;

/***
 * 积分查询控件
 * 
 */
public class IntegralInquiry extends LinearLayout {
	/**
	 * 显示积分数的textView
	 */
	private TextView pointTV;

	public IntegralInquiry(Context context) {
		super(context);
		initView(context);
	}

	public IntegralInquiry(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	/**
	 * 初始化界面控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.cv_integral_inquiry_view, this);
		pointTV = (TextView) findViewById(R.id.center_integral_tv);
		// The listener captures the constructor's context, so the launch uses that context rather
		// than whatever v.getContext() returns at click time.
		setKSOnClick(context);
	}

	/**
	 * 设置整个布局的点击事件
	 * 
	 * @param context
	 */
	public void setKSOnClick(final Context context) {
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PointQueryUI.class);
				// FLAG_ACTIVITY_SINGLE_TOP reuses PointQueryUI if it is already at the top of the
				// task instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 设置显示的积分数
	 * 
	 * @param text
	 */
	public void setPoint(String text) {
		pointTV.setText(text);
	}
}
