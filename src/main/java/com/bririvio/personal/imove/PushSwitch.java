/*
 * Compound view that inflates a toggle with a label, shows the stored push setting, and on each
 * user toggle starts or stops a push service and records the new state in AppSettingDB. Every
 * constructor runs init, which inflates the layout and reads the setting before it attaches the
 * listener. Which service is addressed depends on BririVioAppConfig.mAppId, which is read again on
 * every change.
 */
package com.bririvio.personal.imove;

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

/**
 * 推送控制开关<br>
 * 
 * 
 * <br>
 */
public class PushSwitch extends RelativeLayout {
	/**
	 * Two-argument constructor passes the context and attributes to super, so XML attributes are
	 * applied to this layout.
	 */
	private ToggleButton pushSwitch;
	private TextView textTV;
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

	private void init() {
		initView();
		setListener();

	}

	private void initView() {
		View.inflate(getContext(), R.layout.imovie_push_switch, this);
		pushSwitch = (ToggleButton) findViewById(R.id.movie_center_push_switch);
		appSettingDB = AppSettingDB.getInstance(getContext());
		// Runs before setListener attaches the listener, so showing the stored state does not
		// start or stop any service during construction.
		pushSwitch.setChecked(appSettingDB.getPushServerOpen());
		textTV = (TextView) findViewById(R.id.cv_push_switch_rext);
	}

	/**
	 * 主站服务启动控制
	 * 
	 * @param isCheck
	 */
	private void mainServerControl(boolean isCheck) {
		Intent intent = new Intent(getContext(), PushService.class);
		if (isCheck) {
			getContext().startService(intent);
			// The saved flag records what was requested; nothing here confirms that the service
			// actually started or stopped.
			appSettingDB.setPushServerOpen(true);
		} else {
			getContext().stopService(intent);
			appSettingDB.setPushServerOpen(false);
		}
	}

	/**
	 * 服务启动控制
	 * 
	 * @param isCheck
	 */
	private void serverControl(boolean isCheck) {
		Intent intent = new Intent("android.intent.action.MAIN");
		// The service is named by a class-name string under the running app's package name, so the
		// explicit component picks the target.
		ComponentName cn = new ComponentName(getContext().getPackageName(),
				"com.bririvio.main.service.PushService");
		intent.setComponent(cn);
		if (isCheck) {
			getContext().startService(intent);
			appSettingDB.setPushServerOpen(true);
		} else {
			getContext().stopService(intent);
			appSettingDB.setPushServerOpen(false);
		}
	}

	private void setListener() {
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// mAppId must parse as a decimal integer or parseInt throws here; for example "4"
				// uses the PushService class directly and "3" uses the service named by string.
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

	/**
	 * textTV is bound in initView during construction, so this can be called at any time after the
	 * view is created.
	 */
	public void setTital(String tital) {
		textTV.setText(tital);
	}

}
