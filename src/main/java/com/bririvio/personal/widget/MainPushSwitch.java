package com.bririvio.personal.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.bririvio.personal.R;
import com.bririvio.personal.db.AppSettingDB;
import com.bririvio.personal.server.PushService;

/**
 * Toggle row that turns PushService on or off and keeps the choice in AppSettingDB.
 */
public class MainPushSwitch extends RelativeLayout {

	private ToggleButton pushSwitch;
	private AppSettingDB appSettingDB;

	public MainPushSwitch(Context context) {
		super(context);
		init();
	}

	public MainPushSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainPushSwitch(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initView();
		setListener();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.cv_push_switch, this);
		pushSwitch = (ToggleButton) findViewById(R.id.movie_center_push_switch);
		appSettingDB = AppSettingDB.getInstance(getContext());
		// The saved state is restored before setListener attaches the listener, so building the
		// view never starts or stops PushService.
		pushSwitch.setChecked(appSettingDB.getPushServerOpen());
	}
	
	private void setListener () {
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// The service is started or stopped first and the flag saved after, so the stored
				// value always follows the toggle.
				Intent intent = new Intent(getContext(), PushService.class);
				if (isChecked) {
					getContext().startService(intent);
					appSettingDB.setPushServerOpen(true);
				} else {
					getContext().stopService(intent);
					appSettingDB.setPushServerOpen(false);
				}
				
			}
		});
	}

}
