package com.bririvio.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bririvio.food.R;

/**
 * "About" screen opened from the More tab: the app's icon and name and the installed version.
 */
public class MoreAboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton leftButton;
	private TextView title;
	private TextView version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		version = (TextView) findViewById(R.id.current_version_msg);
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
	}

	private void initData() {
		title.setText("关于");
		// Same version line as the More tab; it stays empty when the name cannot be read.
		String versionname = TabMoreActivity.getAppVersionName(this);
		if (!TextUtils.isEmpty(versionname)) {
			version.setText("当前版本 V" + versionname);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		}
	}
}
