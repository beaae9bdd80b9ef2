/*
 * A message-box button that inflates its layout, holds a HaveNewsImageView used as the new-message
 * marker, and opens NewsBoxUI on click. The marker is asked to refresh through getNewsboxMsg once
 * during construction and again each time a caller invokes reSetFlag, so the marker's state
 * depends on when the owner calls it.
 */
package com.bririvio.personal.centerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.activity.NewsBoxUI;
import com.bririvio.personal.widget.HaveNewsImageView;

/***
 * 消息盒子 控件
 * 
 */
public class MessageBoxButton extends RelativeLayout {
	private HaveNewsImageView newsFlagCenter;// 是否有新的短信

	public MessageBoxButton(Context context) {
		super(context);

		inintView(context);
	}

	public MessageBoxButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		inintView(context);
	}

	public MessageBoxButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inintView(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void inintView(Context context) {
		View.inflate(context, R.layout.cv_message_box_view, this);
		newsFlagCenter = (HaveNewsImageView) findViewById(R.id.news_flag_center);
		// The refresh runs right after the lookup, so the marker is queried as soon as the view is
		// built rather than waiting for an outside call.
		newsFlagCenter.getNewsboxMsg();
		setKSOnClick();
	}

	/**
	 * 设置按钮的点击事件
	 */
	private void setKSOnClick() {
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), NewsBoxUI.class);
                    // The configured app id is passed as the APPID extra so NewsBoxUI receives it
                    // with the launch.
                    intent.putExtra("APPID", BririVioAppConfig.mAppId);
				v.getContext().startActivity(intent);
			}
		});
	}
	/**功能描述：重新获取消息盒子状态，刷新新消息标示
	 */
	public void reSetFlag() {
		newsFlagCenter.getNewsboxMsg();
	}
	
}
