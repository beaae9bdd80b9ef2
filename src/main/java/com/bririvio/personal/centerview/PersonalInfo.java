/*
 * A personal-info row that shows login-state text and opens PersonalInfoUI on click, with a
 * one-second guard against repeated taps. Callers set the displayed text through either setText
 * overload.
 */
package com.bririvio.personal.centerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.activity.PersonalInfoUI;

/***
 * 个人信息
 * 
 */
public class PersonalInfo extends LinearLayout {
	/**
	 * 用来显示登录状态的textView
	 */
	private TextView doneTv;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click always
     * pass the guard.
     */
    private long onClickTime = 0;
    
	public PersonalInfo(Context context) {
		super(context);

		initView(context);
	}

	public PersonalInfo(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);

	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.cv_personal_info_view, this);
		doneTv = (TextView) findViewById(R.id.center_person_tv);
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 一秒内的重复点击忽略
				if(System.currentTimeMillis() - onClickTime < 1000)
					return;
				
				// The timestamp is updated only for accepted clicks: taps at 0, 600 and 1100 ms
				// after the first open the screen at 0 and 1100 ms, since 600 is under 1000 and
				// 1100 is not.
				onClickTime = System.currentTimeMillis();
				Intent intent = new Intent(context, PersonalInfoUI.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		});
	}

	/***功能描述：根据登陆状态设置登陆按钮的显示值
	 */
	public void setText(int resid) {
		doneTv.setText(resid);
	}
	
	public void setText(String login) {
		doneTv.setText(login);
	}
}
