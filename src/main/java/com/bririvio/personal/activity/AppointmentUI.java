/*
 * Shows the appointment information screen: onCreate inflates the layout, initView finds the back
 * button, and setListener registers this activity as its click handler, which only closes the
 * screen.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.personal.R;

// 添加之预约（相关信息界面）

public class AppointmentUI extends Activity implements View.OnClickListener {

	private Button back_btn;// 返回按钮

	// 初始化控件
	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
	}

	private void setListener() {
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (back_btn == v) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_appointment);

		initView();
		setListener();
	}
}
