/*
 * Links a third-party identity to an existing member account. login checks that account and
 * password are not empty, and requestData posts them through NetworkManager to the login endpoint,
 * together with the third-party fields kept in preferences; this activity is the JSONInterpret
 * callback. launchProgress and cancelProgress map to handler codes 11 and 22, and interpret
 * receives the reply. On result "1", interpret saves the member profile and each bound-account
 * flag, and a success dialog closes the screen with RESULT_OK after 1.5 seconds. Failures go
 * through FAL_MESSAGE, which shows a toast and a dialog that dismisses itself after 1.5 seconds.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他登录页面后把我的帐户与登录账号进行绑定
 * 
 * 
 */
public class BindLoginUI extends Activity implements View.OnClickListener,
		JSONInterpret {

	/**
	 * LOGIN_SUCCESS, AUTO_LOGIN and REGISTER share the value 1. The handler switches on
	 * LOGIN_SUCCESS, LOGIN_FAILED, SUC_MESSAGE and FAL_MESSAGE, plus 11 and 22 for the progress
	 * dialog.
	 */
	static final int LOGIN_SUCCESS = 1;
	static final int LOGIN_FAILED = 0;
	static final int AUTO_LOGIN = 1;
	static final int REGISTER = 1;
	static final int SUC_MESSAGE = 2;
	static final int FAL_MESSAGE = 3;
	/**
	 * Request code that onActivityResult matches.
	 */
	static final int TO_REGISTER = 4;
	private EditText mAccountEdit;
	private EditText mPasswordEdit;
	private AlertDialog mSucAlertDialog;
	private AlertDialog mFailAlertDialog;
	private Context mContext;
	private String mAccount;
	private String mPassword;
	private TextView mRegisterBtn;
	private Button mCancelBtn;
	private Button mLoginBtn;
	private NetworkManager networkManager;
	private ProgressDialog mProgressDialog;
	private UserInfoSharedPreferences mSPUtil;
	/**
	 * Text of the last server failure; only interpret's failure branch sets it, and the
	 * FAL_MESSAGE toast shows it.
	 */
	private String error_msg;
	/**
	 * APPID extra from the launching intent, passed unchanged to RegisterUI.
	 */
	private String appid = null;

	/**
	 * Used by both the cancel button and the back key: sets RESULT_CANCELED and plays the
	 * slide-down exit animation after finish.
	 */
	private void backAction() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_down_out);
	}

	/**
	 * interpret and the progress callbacks only post codes here; every dialog, toast and finish
	 * happens in this handler.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// The success dialog is dismissed before finish so it does not outlive the
				// activity.
				if (null != mSucAlertDialog && mSucAlertDialog.isShowing()) {
					mSucAlertDialog.dismiss();
				}
				setResult(RESULT_OK);
				finish();
				break;
			case LOGIN_FAILED:
				// This code is only sent 1500 ms after FAL_MESSAGE has created this dialog, so it
				// is non-null here.
				mFailAlertDialog.dismiss();
				break;
			case SUC_MESSAGE:
				mSucAlertDialog = new AlertDialog.Builder(mContext).create();
				mSucAlertDialog.setCancelable(false);
				mSucAlertDialog.show();
				Window win2 = mSucAlertDialog.getWindow();
				win2.setContentView(R.layout.dlg_login);
				TextView textView1 = (TextView) win2.findViewById(R.id.dlg_text);
				textView1.setText(R.string.msg_login_success);
				// Keeps the success message up for 1.5 seconds before LOGIN_SUCCESS finishes with
				// RESULT_OK.
				mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 1500);
				break;
			case FAL_MESSAGE:
				Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
				mFailAlertDialog = new AlertDialog.Builder(mContext).create();
				mFailAlertDialog.setCancelable(false);
				mFailAlertDialog.show();
				Window win3 = mFailAlertDialog.getWindow();
				win3.setContentView(R.layout.dlg_login);
				TextView textView2 = (TextView) win3.findViewById(R.id.dlg_text);
				// The dialog text is msg.obj, which is either a validation string from login or
				// the server's error_msg from interpret. The toast above shows the error_msg field
				// instead.
				textView2.setText((String) msg.obj);
				// RESULT_CANCELED is recorded, but the screen stays open so the user can try
				// again.
				setResult(RESULT_CANCELED);
				mHandler.sendEmptyMessageDelayed(LOGIN_FAILED, 1500);
				break;
			// 11 shows the login progress dialog, which is created once and then reused; back and
			// outside touches cannot cancel it.
			case 11:
				if (null == mProgressDialog) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_login), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}

				break;
			case 22:
				if (null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initView() {
		mRegisterBtn = (TextView) findViewById(R.id.register_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mAccountEdit = (EditText) findViewById(R.id.account);
		mPasswordEdit = (EditText) findViewById(R.id.password);
		// Prefills the account field from the "content" extra.
		String intent_account = getIntent().getStringExtra("content");
		mAccountEdit.setText(intent_account);
	}

	private void login() {
		// Both values are trimmed, so input of only spaces counts as empty and fails validation
		// before any request is sent.
		mAccount = mAccountEdit.getText().toString().trim();
		mPassword = mPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mAccount)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_account_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);
			return;
		}
		if (TextUtils.isEmpty(mPassword)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_password_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);
			return;
		}
		requestData();
	}

	private void requestData() {
		List<NameValuePair> postDatas = new ArrayList<NameValuePair>();
		postDatas.add(new BasicNameValuePair("name", mAccount));
		// The account is saved before the reply arrives, so it stays stored even when the login
		// fails.
		mSPUtil.setAccount(mAccount);
		postDatas.add(new BasicNameValuePair("password", mPassword));
		// 是否公开第三方信息
		postDatas.add(new BasicNameValuePair("is_open", "1"));// 公开
		// The following fields are read from preferences through the _dsf getters and sent as they
		// are.
		postDatas.add(new BasicNameValuePair("userid", mSPUtil.getUserid_dsf()));
		postDatas.add(new BasicNameValuePair("headface", mSPUtil.getHEADFACE_DSF()));
		postDatas.add(new BasicNameValuePair("gender", mSPUtil.getGender_dsf()));
		postDatas.add(new BasicNameValuePair("type", mSPUtil.getType_dsf()));
		postDatas.add(new BasicNameValuePair("nick_dsf", mSPUtil.getNick_dsf()));
		postDatas.add(new BasicNameValuePair("memberid", mSPUtil
				.getMemberid_dsf()));
		postDatas.add(new BasicNameValuePair("openid", mSPUtil.getOpenid_dsf()));
		postDatas.add(new BasicNameValuePair("name_dsf", mSPUtil.getName_dsf()));
		postDatas.add(new BasicNameValuePair("lastloginip", mSPUtil
				.getLastloginip_dsf()));
		postDatas.add(new BasicNameValuePair("password_dsf", mSPUtil
				.getPassword_dsf()));
		// Posts asynchronously; the reply reaches interpret.
		networkManager.asyncPostRequest(APIProtocol.LOGIN_URL, postDatas, null,
				this);
	}

	private void setListener() {
		mRegisterBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_bind);
		appid = getIntent().getStringExtra("APPID");
		mContext = this;
		// 初始化
		mSPUtil = UserInfoSharedPreferences.getInstance(BindLoginUI.this);
		networkManager = NetworkManager.getInstance(mContext);
		initView();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code TO_REGISTER closes this screen, passing RESULT_OK on
		// with no exit animation; any other result leaves it open.
		if (requestCode == TO_REGISTER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (mRegisterBtn == v) {
			Intent registerIntent = new Intent(BindLoginUI.this,
					RegisterUI.class);
			// RegisterUI receives isDitch "1" and the APPID extra. This screen then finishes, so
			// no result comes back to it from registration.
			registerIntent.putExtra("isDitch", "1");
			registerIntent.putExtra("APPID", appid);
			startActivity(registerIntent);
			finish();
		} else if (mCancelBtn == v) {
			PublicUtil.hideSoftMethod(this);
			backAction();
		} else if (mLoginBtn == v) {
			PublicUtil.hideSoftMethod(this);
			login();
		}
	}

	@Override
	public void interpret(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// result is compared as the string "1", and any other value takes the failure branch.
			// There, a missing error_msg throws JSONException, which is only logged, so no message
			// is shown.
			if ("1".equals(object.getString("result"))) {
				mSPUtil.setAutoLogin(AUTO_LOGIN);
				JSONObject data = object.getJSONObject("data");
				mSPUtil.setAccount(mAccount);
				mSPUtil.setPassword(mPassword);
				BririVioAppConfig.mMemberID = JSONUtils.getString(data,
						"memberid");
				mSPUtil.setMemberId(JSONUtils.getString(data, "memberid"));
				mSPUtil.setSchedule(JSONUtils.getInt(data, "schedule"));
				mSPUtil.setNickName(JSONUtils.getString(data, "nick"));
				mSPUtil.setGender(JSONUtils.getInt(data, "gender"));
				mSPUtil.setHeadFace(JSONUtils.getString(data, "headface"));
				mSPUtil.setBirthday(JSONUtils.getLong(data, "birthday"));
				mSPUtil.setArea(JSONUtils.getInt(data, "area"));
				mSPUtil.setStreet(JSONUtils.getInt(data, "street"));
				mSPUtil.setCommunity(JSONUtils.getInt(data, "community"));
				mSPUtil.setAddress(JSONUtils.getString(data, "location"));
				mSPUtil.setIntroduce(JSONUtils.getString(data, "introduce"));
				mSPUtil.setIntegral(JSONUtils.getInt(data, "integral"));
				mSPUtil.setConsume(JSONUtils.getInt(data, "consume_count"));
				mSPUtil.setIs_shop(JSONUtils.getString(data, "is_shop"));
				// SUC_MESSAGE is posted before the bound-account keys are read. If a key is
				// missing, JSONException is thrown after the profile is saved, the remaining
				// binding flags are left as they were, and the success dialog still closes the
				// screen.
				mHandler.sendEmptyMessage(SUC_MESSAGE);
				Object weiboUser = data.get("weibo_open_user");
				// Any value that is not a JSON object marks the account as unbound. This flag is
				// stored as the string "true" or "false", while the qq and renren flags below are
				// booleans.
				if (weiboUser instanceof JSONObject) {// 是jsonobject
					JSONObject weiboUserObject = (JSONObject) weiboUser;
					mSPUtil.setBindSina("true");
					mSPUtil.setSinaUid(JSONUtils.getString(weiboUserObject,
							"userid"));
					mSPUtil.setSinaAccount(JSONUtils.getString(weiboUserObject,
							"nick"));
				} else {
					mSPUtil.setBindSina("false");
				}
				Object qqUser = data.get("qq_open_user");
				if (qqUser instanceof JSONObject) {// 是jsonobject
					JSONObject qqUserObject = (JSONObject) qqUser;
					mSPUtil.setBindQq(true);
					mSPUtil.setQqUid(JSONUtils.getString(qqUserObject, "userid"));
					mSPUtil.setQqAccount(JSONUtils.getString(qqUserObject,
							"nick"));
				} else {
					mSPUtil.setBindQq(false);
				}
				// 绑定人人
				Object rrUser = data.get("renren_open_user");
				if (rrUser instanceof JSONObject) {// 是jsonobject
					JSONObject rrUserObject = (JSONObject) rrUser;
					mSPUtil.setBindRr(true);
					mSPUtil.setRrUid(JSONUtils.getString(rrUserObject, "userid"));
					mSPUtil.setRrAccount(JSONUtils.getString(rrUserObject,
							"nick"));
				} else {
					mSPUtil.setBindRr(false);
				}
			} else {
				Message msg = new Message();
				msg.obj = object.get("error_msg");
				error_msg = object.get("error_msg").toString();
				msg.what = FAL_MESSAGE;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled like the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAction();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
