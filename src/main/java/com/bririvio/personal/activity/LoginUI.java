/*
 * Drives an account-and-password login screen. Input is checked locally, then posted through the
 * shared NetworkManager with this activity as the JSONInterpret callback, and the JSON reply is
 * saved field by field in UserInfoSharedPreferences. Every UI change goes through mHandler by
 * message code: 11 and 22 show and hide the progress dialog, and FAL_MESSAGE and SUC_MESSAGE show
 * a result dialog that a delayed message acts on 1.5 seconds later. After a successful login a
 * second request fetches a uuid through the inner getUUIDRequest, and the handler then opens a
 * personal-center screen chosen by app id.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.NullPersonCenterActivity;
import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.common.SettingSPUtil;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.imove.MoviePersonalCenterActivity;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.network.GetMessageBoxTask;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUI extends Activity implements View.OnClickListener, JSONInterpret {

	/**
	 * AUTO_LOGIN has the same value, 1, as LOGIN_SUCCESS and REGISTER, so a handler message with
	 * what == 1 always runs the AUTO_LOGIN branch.
	 */
	static final int LOGIN_FAILED = 0;
	static final int LOGIN_SUCCESS = 1;
	static final int AUTO_LOGIN = 1;
	static final int REGISTER = 1;

	/**
	 * The handler also uses the literals 11 and 22, which must stay distinct from these codes;
	 * TO_REGISTER is used as a request code in onActivityResult, not as a handler code.
	 */
	static final int SUC_MESSAGE = 2;
	static final int FAL_MESSAGE = 3;
	static final int TO_REGISTER = 4;

	private EditText mAccountEdit, mPasswordEdit;
	private String mAccount, mPassword;
	private Button mCancelBtn, mRegisterBtn, mLoginBtn;

	private TextView mTxtAutoLogin, mForgotPwd;
	private CheckBox mAutoLogin;

	private Context mContext;
	private NetworkManager networkManager;
	private ProgressDialog mProgressDialog;

	/**
	 * One intent is reused for every broadcast; its MemberId extra is overwritten before each
	 * send, so receivers see whichever value was put last.
	 */
	private Intent mIntent = new Intent("loginpersonal");

	private AlertDialog mFailAlertDialog, mSucAlertDialog;

	private UserInfoSharedPreferences mSPUtil;
	private LinearLayout qq_login, sina_login, rr_login;
	private String appid = null;
	private String cmStr;

	private Button sjhz_btn;
	private String adDetail;

	/**
	 * Created with the activity on the main thread, so network callbacks can post here to touch
	 * dialogs and views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_FAILED:
				// In this file code 0 is posted only by the FAL_MESSAGE branch, after it has
				// assigned mFailAlertDialog, so the dialog is non-null here.
				mFailAlertDialog.dismiss();
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case 11: // show the loading dialog
				// The dialog is created once and reused; because it cannot be cancelled, it closes
				// only on message 22 or LOGIN_FAILED.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_login), true,
							true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					break;
				}
				mProgressDialog.show();
				break;
			case 22: // hide the loading dialog
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;

			// Arrives 1.5 s after SUC_MESSAGE; the activity finishes after jumpToCenterUI
			// whichever branch that method takes.
			case AUTO_LOGIN:
				if (mSucAlertDialog != null && mSucAlertDialog.isShowing()) {
					mSucAlertDialog.dismiss();
				}
				jumpToCenterUI();
				LoginUI.this.finish();
				break;
			case FAL_MESSAGE:
				// A new dialog is built for each failure; msg.obj is cast to String, so every
				// sender must put a String there.
				mFailAlertDialog = new AlertDialog.Builder(mContext).create();
				mFailAlertDialog.setCancelable(false);
				mFailAlertDialog.show();
				Window windowFal = mFailAlertDialog.getWindow();
				windowFal.setContentView(R.layout.dlg_login);
				TextView txt = (TextView) windowFal.findViewById(R.id.dlg_text);
				txt.setText((String) msg.obj);
				// RESULT_CANCELED stays the result unless a later success sets RESULT_OK.
				setResult(RESULT_CANCELED);
				mHandler.sendEmptyMessageDelayed(LOGIN_FAILED, 1500);
				break;

			case SUC_MESSAGE:
				mSucAlertDialog = new AlertDialog.Builder(mContext).create();
				mSucAlertDialog.setCancelable(false);
				mSucAlertDialog.show();
				Window windowSuc = mSucAlertDialog.getWindow();
				windowSuc.setContentView(R.layout.dlg_login);
				TextView txtSuc = (TextView) windowSuc.findViewById(R.id.dlg_text);
				txtSuc.setText(R.string.msg_login_success);
				// The message-box fetch starts as soon as login succeeds, while the dialog is
				// still on screen for 1.5 s.
				new GetMessageBoxTask(getApplicationContext()).execute();
				mHandler.sendEmptyMessageDelayed(AUTO_LOGIN, 1500);

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 执行返回操作
	 * 
	 */
	private void backAction() {
		// Cancelling broadcasts MemberId "0", the same value a failed login sends, so listeners
		// treat both cases alike.
		setResult(RESULT_CANCELED);
		mIntent.putExtra("MemberId", "0");
		sendBroadcast(mIntent);
		finish();
		overridePendingTransition(0, R.anim.push_down_out);
	}

	private void initView() {
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mAccountEdit = (EditText) findViewById(R.id.account);
		mPasswordEdit = (EditText) findViewById(R.id.password);
		mAutoLogin = (CheckBox) findViewById(R.id.auto_login);
		mTxtAutoLogin = (TextView) findViewById(R.id.autologin_text);
		mForgotPwd = (TextView) findViewById(R.id.forgot_pwd_txt);

		// Prefills the account from the launching intent's content extra; a null extra leaves the
		// field empty.
		mAccountEdit.setText(getIntent().getStringExtra("content"));

		qq_login = (LinearLayout) findViewById(R.id.qq_login);
		sina_login = (LinearLayout) findViewById(R.id.sina_login);
		rr_login = (LinearLayout) findViewById(R.id.renren_login);
		sjhz_btn = (Button) findViewById(R.id.sjhz_btn);

		// appid is set in onCreate before this runs; a null or non-numeric value throws
		// NumberFormatException here. Only app id 2 shows sjhz_btn.
		if (2 == Integer.parseInt(appid)) {
			sjhz_btn.setVisibility(View.VISIBLE);
		} else {
			sjhz_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转到个人中心
	 */
	private void jumpToCenterUI() {
		// With isBack set, the caller only wants a result, so RESULT_OK is returned and no center
		// screen is opened.
		if (getIntent().getBooleanExtra("isBack", false)) {
			setResult(RESULT_OK);
			finish();
		} else {
			int appId = Integer.parseInt(BririVioAppConfig.mAppId);
			Intent mIntent = new Intent(this, PersonalCenterUI.class);
			// Example: app id 6 opens MoviePersonalCenterActivity with APPID set to (short) 6. An
			// id not listed returns without starting anything or setting RESULT_OK, but the
			// AUTO_LOGIN handler still finishes the activity.
			switch (appId) {
			case 1:
			case 4:
			case 5:
			case 7:
			case 12:
				mIntent = new Intent(this, PersonalCenterUI.class);
				// When launched with AD_DETAIL "ad_detail" or CM "cm", finish is requested here,
				// and PersonalCenterUI is still started below.
				if ("ad_detail".equals(adDetail) || "cm".equals(cmStr)) {
					LoginUI.this.finish();
				}
				break;
			case 2:
				mIntent = new Intent(this, FoodPersonalCenterUI.class);
				break;
			case 3:
			case 8:
			case 9:
			case 10:
			case 11:
				mIntent = new Intent(this, NullPersonCenterActivity.class);
				break;
			case 6: // 电影
				mIntent = new Intent(this, MoviePersonalCenterActivity.class);
				break;
			default:
				return;
			}
			// The app id is passed as a short, so receivers must read it with the short extra
			// getter.
			mIntent.putExtra("APPID", (short) appId);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			setResult(RESULT_OK);
			startActivity(mIntent);
		}
	}

	private void login() {
		mAccount = mAccountEdit.getText().toString().trim();
		mPassword = mPasswordEdit.getText().toString().trim();
		// Both fields were trimmed, so whitespace-only input counts as empty; the account is
		// checked before the password, so at most one error shows.
		if (TextUtils.isEmpty(mAccount)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_account_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);
		} else if (TextUtils.isEmpty(mPassword)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_password_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);
		} else {
			requestData();
		}
	}

	/**
	 * 发送网络请求
	 * 
	 */
	private void requestData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", mAccount));
		// The account is stored before the reply arrives, so it is kept even if the login then
		// fails.
		mSPUtil.setAccount(mAccount);
		params.add(new BasicNameValuePair("password", mPassword));
		// Passing this makes interpret, launchProgress and cancelProgress the callbacks for the
		// login reply.
		networkManager.asyncPostRequest(APIProtocol.LOGIN_URL, params, null, this);
	}

	private void setListener() {
		mRegisterBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mTxtAutoLogin.setOnClickListener(this);
		mForgotPwd.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		rr_login.setOnClickListener(this);
		sjhz_btn.setOnClickListener(this);
	}

	@Override
	public void cancelProgress() {
	}

	/**
	 * 这个方法是请求获取uuid编码的。
	 * 
	 * @param pid
	 *            表示查询uuid时的pid值。
	 */
	public void getUUID(String pid) {
		// Fetches the preferences again so that the member id just written by interpret is the one
		// sent.
		mSPUtil = UserInfoSharedPreferences.getInstance(mContext);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("userid", mSPUtil.getMemberId()));
		params.add(new BasicNameValuePair("num", "1"));
		String getAdId = APIProtocol.AD_HOST_URL + "/index.php?m=Topic&c=api&a=getad";
		// Each call gets a fresh getUUIDRequest, whose fields read the stored uuid for the current
		// member when it is constructed.
		networkManager.asyncPostRequest(getAdId, params, null, new getUUIDRequest());
	}

	@Override
	public void interpret(String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			// getString throws JSONException when result is missing, which skips to the catch,
			// where only the progress dialog is hidden.
			String result = jsonObj.getString("result");
			Log.i("login", "mSPUtil.getAutoLogin()=" + mSPUtil.getAutoLogin());
			if ("1".equals(result)) {
				boolean flag = false;
				Log.i("login", "mAutoLogin.isChecked()=" + mAutoLogin.isChecked());
				if (mAutoLogin.isChecked()) { // 将自动登录的状态保存
					flag = mSPUtil.setAutoLogin(LoginUI.AUTO_LOGIN);
				} else {
					flag = mSPUtil.setAutoLogin(0);
				}
				Log.i("login", "save=" + flag);
				Log.i("login", "mSPUtil.getAutoLogin()1=" + mSPUtil.getAutoLogin());
				// getJSONObject throws if data is absent; the catch then runs after the auto-login
				// flag has already been saved.
				JSONObject data = jsonObj.getJSONObject("data");
				mSPUtil.setAccount(mAccount);
				mSPUtil.setPassword(mPassword);
				// The member id is written both to the global BririVioAppConfig.mMemberID and to
				// the preferences, and it must be saved before getUUID below reads it back.
				BririVioAppConfig.mMemberID = JSONUtils.getString(data, "memberid");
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
				mSPUtil.setName(JSONUtils.getString(data, "name"));
				mSPUtil.setTalentUsePasword(JSONUtils.getString(data, "password"));
				mSPUtil.setKey(JSONUtils.getString(data, "key"));
				mSPUtil.setCommonID(JSONUtils.getString(data, "common_id"));

				getUUID("10"); // 模拟于广告位的pid值,这里固定传"10"
				// get throws when weibo_open_user is missing; the catch then runs after getUUID
				// has already been requested, and no success dialog shows. Any value that is not
				// an object marks the account as not bound.
				Object sina_login = data.get("weibo_open_user");
				if (sina_login instanceof JSONObject) {
					JSONObject sina_userjson = (JSONObject) sina_login;
					mSPUtil.setBindSina("true");
					mSPUtil.setSinaUid(JSONUtils.getString(sina_userjson, "userid"));
					mSPUtil.setSinaAccount(JSONUtils.getString(sina_userjson, "nick"));
				} else {
					mSPUtil.setBindSina("false");
				}

				mIntent.putExtra("MemberId", JSONUtils.getString(data, "memberid"));
				// Only here does the success dialog start its 1.5 s countdown to AUTO_LOGIN.
				mHandler.sendEmptyMessage(LoginUI.SUC_MESSAGE);
			} else {
				Message msg = new Message();
				msg.obj = jsonObj.get("error_msg");
				msg.what = FAL_MESSAGE;
				mHandler.sendMessage(msg);
				mIntent.putExtra("MemberId", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply shows no failure dialog; only the progress dialog is hidden.
			mHandler.sendEmptyMessage(22);
		} finally {
			// The broadcast goes out on every exit from this method, including the JSON error
			// path.
			sendBroadcast(mIntent);
		}
	}

	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code TO_REGISTER closes this screen with RESULT_OK and
		// no exit animation.
		if (requestCode == TO_REGISTER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields assigned in initView.
		if (mRegisterBtn == v) {
			Intent reIntent = new Intent(this, RegisterUI.class);
			reIntent.putExtra("isDitch", "0");
			reIntent.putExtra("APPID", appid);
			startActivity(reIntent);
			// Register and the three alternative login views finish this screen after starting the
			// next one; forgot-password and sjhz_btn leave it open.
			finish();
		} else if (mCancelBtn == v) {
			PublicUtil.hideSoftMethod(this);
			backAction();
		} else if (mLoginBtn == v) {
			PublicUtil.hideSoftMethod(this);
			login();
		} else if (mTxtAutoLogin == v) {
			// Tapping the label can only check the box; unchecking has to be done on the box
			// itself.
			if (!mAutoLogin.isChecked()) {
				mAutoLogin.setChecked(true);
			}
		} else if (mForgotPwd == v) {
			Intent intent = new Intent(this, ForgotPwdUI.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("APPID", appid);
			startActivity(intent);
		} else if (qq_login == v) {
			Intent mIntent = new Intent(this, TencentLoginUI.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtra("APPID", appid);
			startActivity(mIntent);
			finish();

		} else if (sina_login == v) {
			Intent mintent = new Intent(this, SinaLoginUI.class);
			mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mintent.putExtra("APPID", appid);
			startActivity(mintent);
			finish();
		} else if (rr_login == v) {
			Intent mintent = new Intent(this, RenRenLoginUI.class);
			mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mintent.putExtra("APPID", appid);
			startActivity(mintent);
			finish();
		} else if (sjhz_btn == v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Resolved by the MIME type sjhz/ui rather than by a class, and started in a new task.
			intent.setType("sjhz/ui");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		// appid has to be set before initView, which parses it.
		appid = BririVioAppConfig.mAppId;
		cmStr = getIntent().getStringExtra("CM");
		mContext = this;
		// Preferences and the network manager are obtained before the views are wired, so they
		// exist before any click can send a request.
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		networkManager = NetworkManager.getInstance(mContext);
		if (getIntent().getStringExtra("AD_DETAIL") != null) {
			adDetail = getIntent().getStringExtra("AD_DETAIL");
		}
		initView();
		setListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Back is always consumed and routed through backAction, so it sends the same cancel
		// broadcast and animation as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAction();
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}

		return isConsumed;
	}

	/**
	 * Callback for the uuid reply; it hides the progress dialog both when the reply is handled and
	 * when the request is cancelled.
	 */
	class getUUIDRequest implements JSONInterpret {
		SettingSPUtil adSPUtil = new SettingSPUtil(mContext);
		/**
		 * Evaluated once, when getUUID constructs this object, using the member id that interpret
		 * has just saved.
		 */
		String uuid = mSPUtil.getUUID(mSPUtil.getMemberId());

		@Override
		public void interpret(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// has is checked first because get throws on a missing key.
				if (jsonObj.has("uuid") && jsonObj.get("uuid") != null) {
					if ("0".equals(uuid)) {// 当uuid值没进行获取的时候才进行采取进行saveUUID.
						uuid = String.valueOf(jsonObj.get("uuid")); // 将其转化为String类型。
						mSPUtil.setUUID(mSPUtil.getMemberId(), uuid);
					}
					Log.i("uuid", "LoginUI mSPUtil.getMemberId()=" + mSPUtil.getMemberId());
					Log.i("uuid", "LoginUI uuid=" + uuid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				Log.i("uuid", "LoginUI Success uuid=" + uuid);
				// The progress dialog is hidden whether or not parsing succeeded.
				mHandler.sendEmptyMessage(22);
			}
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		@Override
		public void launchProgress() {
		}
	}
}
