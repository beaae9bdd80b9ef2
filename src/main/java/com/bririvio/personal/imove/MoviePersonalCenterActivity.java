/*
 * Personal center screen for the movie section, built on BaseCenterActivity. The layout id is set
 * through setLayou before super.onCreate, and the overridden findViewById, setListener and
 * initData hooks look up the views, wire the bind button and fill in the binding state. The bind
 * button either opens BindAccountUI for a result or, when an account is already bound, asks for
 * confirmation and then calls removeBind.
 */
package com.bririvio.personal.imove;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.personal.BaseCenterActivity;
import com.bririvio.personal.R;
import com.bririvio.personal.activity.BindAccountUI;
import com.bririvio.personal.centerview.PushSwitch;
import com.bririvio.personal.db.AppSettingDB;

public class MoviePersonalCenterActivity extends BaseCenterActivity implements
		View.OnClickListener {

	private Button mBindSinaBtn;
	private TextView mBindSinaTV;

	private PushSwitch pushSwitch2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setLayou(R.layout.layout_personal_center_movie);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewById() {
		mBindSinaTV = (TextView) findViewById(R.id.center_xl_tv);
		mBindSinaBtn = (Button) findViewById(R.id.center_xl_btn);
		pushSwitch2 = (PushSwitch) findViewById(R.id.movie_center_push_switch_btn);
	}

	@Override
	public void setListener() {
		mBindSinaBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The bound flag is stored as text, so only the exact string "true" counts as bound; any
		// other value, null included, shows the bind label and the default title.
		if ("true".equals(mSPUtil.getBindSina())) {
			mBindSinaBtn.setText(R.string.txt_remove_bind);
			String userAccount = mSPUtil.getSinaAccount();
			mBindSinaTV.setText(userAccount);
		} else {
			mBindSinaBtn.setText(R.string.txt_bind);
			mBindSinaTV.setText(R.string.title_sina_weibo_bind);
		}

		AppSettingDB.getInstance(getApplicationContext());

	}

	@Override
	public void onLoginSuccess() {

	}

	@Override
	public void onClick(View v) {

		// bind SinaWeibo Account
		if (mBindSinaBtn == v) {
			// The same "true" test as in initData decides between starting the bind screen and
			// showing the confirm-to-unbind dialog.
			if (!"true".equals(mSPUtil.getBindSina())) {

				// BIND marks the return from the bind screen.
				startActivityForResult(new Intent(this, BindAccountUI.class), BIND);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The dialog is dismissed before removeBind runs; the cancel
								// button only closes it and leaves the binding as it was.
								removeBind();
							}
						});
				builder.setNeutralButton(R.string.cancel_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
