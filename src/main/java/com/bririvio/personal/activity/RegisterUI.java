/*
 * Registers an account from an email and password, then logs in with the same credentials and
 * opens a personal center screen. register() validates input and posts the request; replies come
 * back through interpret() callbacks, which only post message codes to mHandler, and mHandler
 * shows and dismisses every dialog. On success the flow runs: result "1" → SUC_MESSAGE dialog →
 * TO_LOGIN after 1500 ms → login() → GetLoginInfo stores the profile and requests a uuid →
 * REGISTER_SUCCESS opens the personal center and finishes. The intent extra isDitch chooses
 * between plain and third-party-bound registration and also sets which screen Cancel returns to.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUI extends Activity implements View.OnClickListener, JSONInterpret {

	/**
	 * Written through setAutoLogin once the follow-up login succeeds.
	 */
	static final int AUTO_LOGIN = 1;
	private EditText mAccountEdit;
	private EditText mPasswordEdit;
	private Button mOkBtn;
	private Button mCancelBtn;
	private UserInfoSharedPreferences mSPUtil;
	private String mUsername;
	private String mPassword;
	private EditText mAgainPwdEdit;
	/**
	 * Read from the intent; "1" selects the bound flow and "0" the plain one. With any other
	 * non-null value, Cancel does nothing and register() sends no request.
	 */
	private String isDitch;
	private ProgressDialog mProgressDialog;
	private AlertDialog mFailAlertDialog;
	/**
	 * Text for the next progress dialog; each launchProgress sets it just before posting
	 * MSG_SHOW_PROGRESS.
	 */
	private CharSequence message;
	private AlertDialog mSucAlertDialog;
	/**
	 * Message codes handled by mHandler; they need only be distinct from each other.
	 */
	private static final int REGISTER_FAILED = 0;
	private static final int REGISTER_SUCCESS = 1;
	private static final int SUC_MESSAGE = 2;
	private static final int FAL_MESSAGE = 3;
	private static final int TO_LOGIN = 4;
	private static final int MSG_SHOW_PROGRESS = 11;
	private static final int MSG_CANCEL_PROGRESS = 22;
	private Context mContext;
	private String appid=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		appid = getIntent().getStringExtra("APPID");
		mContext = this;
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(this);

		mOkBtn = (Button) findViewById(R.id.register_btn);
		mOkBtn.setOnClickListener(this);

		mAccountEdit = (EditText) findViewById(R.id.account);
		mPasswordEdit = (EditText) findViewById(R.id.password);
		mAgainPwdEdit = (EditText) findViewById(R.id.again_password); 
		isDitch = getIntent().getStringExtra("isDitch");
		
		// Kept in a field because getUUID posts through it, while the register and login requests
		// fetch the instance again.
		networkManager = NetworkManager.getInstance(mContext);
	}

	@Override
	public void onClick(View v) {
		if (mCancelBtn == v) {
			// Cancel goes back to the screen that matches the flow that opened this one.
			if ("1".equals(isDitch)) {
				startActivity(new Intent(RegisterUI.this, BindLoginUI.class));
				finish();
			} else if ("0".equals(isDitch)) {
				startActivity(new Intent(RegisterUI.this, LoginUI.class));
				finish();
			}
		}else if (mOkBtn == v) {
			// Hides the keyboard first so validation dialogs are not covered.
			PublicUtil.hideSoftMethod(this);
			register();
		} 
	}
	/**
	 * Callback for the ad uuid request. Its field initializers run when getUUID creates it, so
	 * uuid is the value stored for the member id that GetLoginInfo has just saved.
	 */
	class getUUIDRequest implements JSONInterpret {
		SettingSPUtil adSPUtil = new SettingSPUtil(mContext);
		String uuid =  mSPUtil.getUUID(mSPUtil.getMemberId());
		@Override
		public void interpret(String json) {
			Log.i("uuid", "getUUID json="+json);
			JSONObject jsonResult = null;
			try {
				jsonResult = new JSONObject(json);
					if(jsonResult.has("uuid")&&jsonResult.get("uuid")!=null){
						// The server uuid is stored only when the saved one is "0"; any other
						// saved value is kept.
						if("0".equals(uuid)){
					    uuid = String.valueOf(jsonResult.get("uuid"));
					    mSPUtil.setUUID(mSPUtil.getMemberId(), uuid);
						}
						Log.i("uuid", "LoginUI mSPUtil.getMemberId()="+mSPUtil.getMemberId());
	    				Log.i("uuid", "LoginUI uuid="+uuid);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				Log.i("uuid", "LoginUI Success uuid="+uuid);
				mHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
			}
		}
		@Override
		public void launchProgress() {

		}
		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
		}
	}
	
	private NetworkManager networkManager ;

	/**
	 * Requests the ad uuid for the current member.
	 * @param pid ad position id
	 */
	public void getUUID(String pid) {
		Log.i("uuid", "getUUID ");
		mSPUtil = UserInfoSharedPreferences.getInstance(mContext);
			List<NameValuePair> urlParam = new ArrayList<NameValuePair>();
			urlParam.add(new BasicNameValuePair("pid", pid));
			urlParam.add(new BasicNameValuePair("userid",mSPUtil.getMemberId()));
			urlParam.add(new BasicNameValuePair("num", "1"));
			String getAdUrl = APIProtocol.AD_HOST_URL + "/index.php?m=Topic&c=api&a=getad";
			networkManager.asyncPostRequest(getAdUrl, urlParam, null, new getUUIDRequest());
	}
	
	/**
	 * Handles the reply to the automatic login that follows registration, copying the returned
	 * profile into the preferences helper.
	 */
	private class GetLoginInfo implements JSONInterpret{

		@Override
		public void interpret(String json) {
			JSONObject jsonRoot = null;
			try {
				jsonRoot = new JSONObject(json);
				if ("1".equals(jsonRoot.getString("result"))) {
					JSONObject jsonLogin = jsonRoot.getJSONObject("data");
					
					// Credentials are saved only after the server reports result "1", so a failed
					// login leaves nothing stored from this call.
					mSPUtil.setAutoLogin(AUTO_LOGIN);
					mSPUtil.setAccount(mUsername);
					mSPUtil.setPassword(mPassword);
					
					BririVioAppConfig.mMemberID = JSONUtils.getString(jsonLogin, "memberid");
					mSPUtil.setMemberId(JSONUtils.getString(jsonLogin, "memberid"));
					mSPUtil.setSchedule(JSONUtils.getInt(jsonLogin, "schedule"));
					mSPUtil.setNickName(JSONUtils.getString(jsonLogin, "nick"));
					mSPUtil.setGender(JSONUtils.getInt(jsonLogin, "gender"));
					mSPUtil.setHeadFace(JSONUtils.getString(jsonLogin, "headface"));
					mSPUtil.setBirthday(JSONUtils.getLong(jsonLogin, "birthday"));
					mSPUtil.setArea(JSONUtils.getInt(jsonLogin, "area"));
					mSPUtil.setStreet(JSONUtils.getInt(jsonLogin, "street"));
					mSPUtil.setCommunity(JSONUtils.getInt(jsonLogin, "community"));
					mSPUtil.setAddress(JSONUtils.getString(jsonLogin, "location"));
					mSPUtil.setIntroduce(JSONUtils.getString(jsonLogin, "introduce"));
					mSPUtil.setIntegral(JSONUtils.getInt(jsonLogin, "integral"));
					mSPUtil.setConsume(JSONUtils.getInt(jsonLogin, "consume_count"));
					mSPUtil.setIs_shop(JSONUtils.getString(jsonLogin, "is_shop"));
					mSPUtil.setName(JSONUtils.getString(jsonLogin, "name"));
					mSPUtil.setTalentUsePasword(JSONUtils.getString(jsonLogin, "password"));
					mSPUtil.setKey(JSONUtils.getString(jsonLogin, "key"));
					mSPUtil.setCommonID(JSONUtils.getString(jsonLogin, "common_id"));
					
					
					Log.i("uuid", "getUUID start");
					// getUUID is asynchronous; REGISTER_SUCCESS below is posted without waiting
					// for it, so its reply may arrive after this activity has finished.
					getUUID("10");
					Log.i("uuid", "getUUID finish");
					
					// A JSON object means the account is bound; any other value, such as JSON
					// null, counts as unbound. A missing key makes get() throw, which skips the
					// success message. Sina's flag is stored as the string "true"/"false", while
					// QQ and Renren use booleans.
					Object jsonWeibo = jsonLogin.get("weibo_open_user");
					if (jsonWeibo instanceof JSONObject) {
						JSONObject jsonSina = (JSONObject)jsonWeibo;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(jsonSina, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(jsonSina, "nick"));
					}else{
						mSPUtil.setBindSina("false");
					}
					
					Object jsonQQ = jsonLogin.get("qq_open_user");
					if (jsonQQ instanceof JSONObject) {
						JSONObject jsonQQWeibo = (JSONObject)jsonQQ;
						mSPUtil.setBindQq(true);
						mSPUtil.setQqUid(JSONUtils.getString(jsonQQWeibo, "userid"));
						mSPUtil.setQqAccount(JSONUtils.getString(jsonQQWeibo, "nick"));
					}else{
						mSPUtil.setBindQq(false);
					}
					
					Object jsonRR = jsonLogin.get("renren_open_user");
					if (jsonRR instanceof JSONObject) {
						JSONObject jsonRenRen = (JSONObject)jsonRR;
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(jsonRenRen, "userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(jsonRenRen, "nick"));
					}else{
						mSPUtil.setBindRr(false);
					}
					mHandler.sendEmptyMessage(REGISTER_SUCCESS);
				}else{
					// Shows the server's error_msg in the failure dialog, which also closes the
					// progress dialog.
					Message msg = new Message();
					msg.obj = jsonRoot.get("error_msg");
					msg.what = FAL_MESSAGE;
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error only dismisses the progress dialog: no message and no navigation.
				mHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
			}
		}

		@Override
		public void launchProgress() {
			
			// Uses the login text for the progress dialog, unlike the register text in the outer
			// launchProgress.
			message = getString(R.string.dlg_login);
			mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		}

		@Override
		public void cancelProgress() {
		}
		
	}

	/**
	 * Sends nothing when either value is the empty string.
	 */
	private void login(String username, String password){
		if(!"".equals(username) && !"".equals(password)){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", username));
			params.add(new BasicNameValuePair("password", password));
			NetworkManager.getInstance(this).asyncPostRequest(APIProtocol.LOGIN_URL, params, null, new GetLoginInfo());
		}
	}
	
	private void register() {
		mUsername = mAccountEdit.getText().toString().trim();
		mPassword = mPasswordEdit.getText().toString().trim();
		String againPassword = mAgainPwdEdit.getText().toString().trim();

		if (TextUtils.isEmpty(mUsername)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_account_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		} else if (!Pattern.compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+")
				.matcher(mUsername).matches()) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_email_error);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		} else if (TextUtils.isEmpty(mPassword)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_password_null);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		}  else if (!(mPassword.length() >= 6
				&& mPassword.length() <= 20)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_length_short);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		} else if (TextUtils.isEmpty(againPassword)) {
			Message msg = new Message();
			// A hard-coded message, while the other checks use string resources.
			msg.obj = "确认密码不能为空哦~";
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		} else if (!mPassword.equals(againPassword)) {
			Message msg = new Message();
			msg.obj = getString(R.string.msg_password_inconsistent);
			msg.what = FAL_MESSAGE;
			mHandler.sendMessage(msg);

		} else if (isDitch.equals("0")) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", mUsername));
			params.add(new BasicNameValuePair("password", mPassword));
			params.add(new BasicNameValuePair("is_open", "0"));
			// This activity receives the reply through its own interpret, launchProgress and
			// cancelProgress.
			NetworkManager.getInstance(this).asyncPostRequest(
					APIProtocol.REGISTER_URL, params, null, this);

		} else if (isDitch.equals("1")) {
			// Registration bound to a third-party account: pass the stored third-party profile along
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Same name and password as the plain branch, with is_open "1" and the third-party
			// fields previously stored in the preferences helper.
			params.add(new BasicNameValuePair("name", mUsername));
			params.add(new BasicNameValuePair("password", mPassword));
			params.add(new BasicNameValuePair("is_open", "1"));
			params.add(new BasicNameValuePair("userid", mSPUtil.getUserid_dsf()));
			params.add(new BasicNameValuePair("headface", mSPUtil.getHEADFACE_DSF()));
			params.add(new BasicNameValuePair("gender", mSPUtil.getGender_dsf()));
			params.add(new BasicNameValuePair("type", mSPUtil.getType_dsf()));
			params.add(new BasicNameValuePair("nick_dsf", mSPUtil.getNick_dsf()));
			params.add(new BasicNameValuePair("memberid", mSPUtil.getMemberid_dsf()));
			params.add(new BasicNameValuePair("openid", mSPUtil.getOpenid_dsf()));
			params.add(new BasicNameValuePair("name_dsf", mSPUtil.getName_dsf()));
			params.add(new BasicNameValuePair("lastloginip", mSPUtil.getLastloginip_dsf()));
			params.add(new BasicNameValuePair("password_dsf", mSPUtil.getPassword_dsf()));
			NetworkManager.getInstance(this).asyncPostRequest(
					APIProtocol.REGISTER_URL, params, null, this);
		}
	}
	
	/**
	 * All dialog work happens here, so the network callbacks only post codes.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Posted 1500 ms after FAL_MESSAGE to close the failure dialog on its own.
                case REGISTER_FAILED: {
                    if (mFailAlertDialog != null
                            && mFailAlertDialog.isShowing()) {
                    	mFailAlertDialog.dismiss();
                    }
                    break;
                }
                case REGISTER_SUCCESS: {
                    // Closes any open dialogs before leaving, since finish() follows straight
                    // after navigation.
                    if (mFailAlertDialog != null
                            && mFailAlertDialog.isShowing()) {
                    	mFailAlertDialog.dismiss();
                    }

                    if (mProgressDialog != null
                            && mProgressDialog.isShowing()) {
                    	mProgressDialog.dismiss();
                    }
                    junpToActivity();
                    finish();
                    break;
                }
                case SUC_MESSAGE: {
                    // Not cancelable, so the dialog stays until TO_LOGIN dismisses it.
                    mSucAlertDialog = new AlertDialog.Builder(mContext)
                            .create();
                    mSucAlertDialog.setCancelable(false);
                    mSucAlertDialog.show();
                    Window window = mSucAlertDialog.getWindow();
                    window.setContentView(R.layout.dlg_login);
                    TextView tv_dlg = (TextView) window
                            .findViewById(R.id.dlg_text);
                    tv_dlg.setText(R.string.msg_register_success);
                    // Gives the success text 1500 ms on screen before the automatic login starts.
                    mHandler.sendEmptyMessageDelayed(TO_LOGIN, 1500);
                    break;
                }
                case FAL_MESSAGE: {
                    mFailAlertDialog = new AlertDialog.Builder(mContext).create();
                    mFailAlertDialog.setCancelable(false);
                    mFailAlertDialog.show();
                    Window window = mFailAlertDialog.getWindow();
                    window.setContentView(R.layout.dlg_login);
                    TextView tv_dlg = (TextView) window.findViewById(R.id.dlg_text);
                    
                    // msg.obj is cast to String: validation passes resource strings, and the
                    // server path passes the value of error_msg.
                    tv_dlg.setText((String)msg.obj);

                    if (mProgressDialog != null
                            && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Schedules REGISTER_FAILED, which closes this dialog after 1500 ms.
                    mHandler.sendEmptyMessageDelayed(REGISTER_FAILED, 1500);
                    break;
                }
                case TO_LOGIN:
                	// Dismisses the success dialog, calls clearAllItem on the preferences helper,
                	// then logs in with the registered credentials. GetLoginInfo saves the new
                	// values afterwards.
                	mSucAlertDialog.dismiss();
                	mSPUtil.clearAllItem();
                	login(mUsername, mPassword);
                    break;
                case MSG_SHOW_PROGRESS:
                    // Created as indeterminate and cancelable, then immediately made
                    // non-cancelable, so back presses and outside touches do not close it.
                    mProgressDialog = ProgressDialog.show(mContext, null,
                    		message, true, true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    break;
                case MSG_CANCEL_PROGRESS:
                    if (mProgressDialog != null
                    && mProgressDialog.isShowing()) {
                    	mProgressDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the registration reply. Result "1" starts the success dialog, and any other result
     * shows error_msg. On a JSONException nothing is posted from here.
     */
    @Override
	public void interpret(String json) {
		JSONObject jsonRoot = null;
		try {
			jsonRoot = new JSONObject(json);

			if ("1".equals(jsonRoot.getString("result"))) {
				mHandler.sendEmptyMessage(SUC_MESSAGE);
			} else {
				Message msg = new Message();
				msg.obj = jsonRoot.get("error_msg");
				msg.what = FAL_MESSAGE;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the register text before asking mHandler to show the progress dialog.
	 */
	@Override
	public void launchProgress() {
		message = getString(R.string.dlg_register);
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
	}

	/**
	 * Dismisses the progress dialog through mHandler.
	 */
	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
	}
	
	// Opens the personal center that matches the configured app id
	protected void junpToActivity() {

		// Parses the configured app id as an int, so a non-numeric value throws
		// NumberFormatException. For example, "6" opens MoviePersonalCenterActivity, "2" opens
		// FoodPersonalCenterUI, 3 and 8–11 open NullPersonCenterActivity, and any other number
		// such as "5" falls to PersonalCenterUI.
		switch (Integer.parseInt(BririVioAppConfig.mAppId)) {
		case 2:
			startActivity(new Intent(RegisterUI.this,
					FoodPersonalCenterUI.class));
			break;
		case 3:
			startActivity(new Intent(RegisterUI.this,
					NullPersonCenterActivity.class));
			break;
		case 6:
			startActivity(new Intent(RegisterUI.this,
					MoviePersonalCenterActivity.class));
			break;
		case 8:
			startActivity(new Intent(RegisterUI.this,
					NullPersonCenterActivity.class));
			break;
		case 9:
			startActivity(new Intent(RegisterUI.this,
					NullPersonCenterActivity.class));
			break;
		case 10:
			startActivity(new Intent(RegisterUI.this,
					NullPersonCenterActivity.class));
			break;
		case 11:
			startActivity(new Intent(RegisterUI.this,
					NullPersonCenterActivity.class));
			break;
		default:
			startActivity(new Intent(RegisterUI.this, PersonalCenterUI.class));
			break;
		}

	}

}
