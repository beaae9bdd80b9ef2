/*
 * A push-notification toggle row that restores its checked state from AppSettingDB and, when the
 * user flips it, starts or stops a push service and saves the new state. Which service is
 * controlled depends on the numeric app id: ids 1, 4, 5, 7 and 12 use this module's PushService
 * class, and every other id uses a service named by a class string inside the running app's
 * package. setTital changes the label text.
 */
package com.bririvio.personal.centerview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.db.AppSettingDB;
import com.bririvio.personal.server.PushService;

/***
 * 推送开关控件
 * 
 */
public class PushSwitch extends RelativeLayout {

	/**
	 * 开关
	 */
	private ToggleButton pushSwitch;
	/**
	 * 选择开关的文本提醒
	 */
	private TextView textTV;
	/**
	 * 推送设置的存储实例
	 * */
	private AppSettingDB appSettingDB;

	public PushSwitch(Context context) {
		super(context);
		init();
	}

	public PushSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PushSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 调用函数
	 */
	private void init() {
		initView();// 初始化View控件
		setListener();// 设置事件监听
	}

	/**
	 * 初始化View控件
	 */
	private void initView() {
		View.inflate(getContext(), R.layout.cv_push_switch, this);
		// 找出推送开关,文本的控件
		pushSwitch = (ToggleButton) findViewById(R.id.movie_center_push_switch);
		// 获取推送设置的存储实例
		appSettingDB = AppSettingDB.getInstance(getContext());
		// The stored state is applied before setListener runs, so restoring it here does not fire
		// the listener or start or stop any service.
		pushSwitch.setChecked(appSettingDB.getPushServerOpen());// 根据当前客户端设置的推送设置，设置选择框
		textTV = (TextView) findViewById(R.id.cv_push_switch_rext);// 选择开关提示文本控件
	}

	/**
	 * @param isChecked
	 *            控制主机的推送服务
	 */
	private void mainServerControl(boolean isChecked) {
		Intent intent = new Intent(getContext(), PushService.class);
		if (isChecked) {
			getContext().startService(intent);
			// The saved flag follows the toggle whether or not the service call had any effect.
			appSettingDB.setPushServerOpen(true);
		} else {
			getContext().stopService(intent);
			appSettingDB.setPushServerOpen(false);
		}
	}

	/**
	 * @param isChecked
	 * 
	 *            控制不同客户端的操作
	 */
	private void serverControl(boolean isChecked) {
		Intent intent = new Intent("android.intent.action.MAIN");
		// The component pairs the running app's package name with a fixed class name, so it only
		// resolves if that service is declared in the host application.
		intent.setComponent(new ComponentName(getContext().getPackageName(),
				"com.bririvio.main.service.PushService"));
		if (isChecked) {
			getContext().startService(intent);
			appSettingDB.setPushServerOpen(true);
		} else {
			getContext().stopService(intent);
			appSettingDB.setPushServerOpen(false);
		}
	}

	/**
	 * 设置开关的监听
	 */
	private void setListener() {
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// parseInt throws NumberFormatException if mAppId is not a plain integer string.
				switch (Integer.parseInt(BririVioAppConfig.mAppId)) {
				case 1:
				case 4:
				case 5:
				case 7:
				case 12:
					mainServerControl(isChecked);
					break;
				default:
					serverControl(isChecked);
					break;
				}
			}

		});

	}

	/***
	 * 设置推送文本
	 */
	public void setTital(String str) {
		this.textTV.setText(str);
	}
}
