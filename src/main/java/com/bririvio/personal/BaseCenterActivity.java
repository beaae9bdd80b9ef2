/*
 * Base screen for the personal center: it adds the subclass layout into a shared frame and, each
 * time it is created, logs in again with the stored account and password. The login reply is
 * copied into UserInfoSharedPreferences, and the header, completion and points views are refreshed
 * from those preferences after login and on every resume. Network callbacks only post message
 * codes to mHandler, which also drives a shared progress dialog and handles the unbind result.
 */
package com.bririvio.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvio.personal.centerview.IntegralInquiry;
import com.bririvio.personal.centerview.MessageBoxButton;
import com.bririvio.personal.centerview.PersonalInfo;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.imove.BaseActivity;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.network.LoginAsyncTask;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.ToastUtil;
import com.bririvio.personal.widget.PersonalCenterHeadView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCenterActivity extends BaseActivity implements LoginAsyncTask.OnLoginFinishListener {
	protected UserInfoSharedPreferences mSPUtil;
	private PersonalCenterHeadView headView;
	private MessageBoxButton boxButton;
	private PersonalInfo personalInfoView;
	private IntegralInquiry integralInquiry;
	private LinearLayout bodyLayout;
	private ProgressDialog mProgressDialog;
	
	private int selfLayout;
	
	/** 上下文对象*/
	protected Context mContext;
	
	/**
	 * 请求网络状态
	 */
	protected static final short SIGIN_SUCCESS = 0X11;// 登录成功 
	protected static final int REMOVE = 0X07;
	protected static final short BIND = 0X02;
	protected static final short MODIFY = 0X09;
	protected static final int REMOVE_F = 0X0A;
	
	/**
	 * Built with no looper argument, so it runs on the thread that constructs the activity, and
	 * callbacks can post to it from any thread. SIGIN_SUCCESS is 0X11, which is 17 in decimal, so
	 * it stays distinct from the plain 11 and 22 that show and hide the dialog.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SIGIN_SUCCESS:
				initData();
				setSchedule();
				integralInquiry.setPoint(mSPUtil.getIntegral() + "分");
				headView.initView();
				break;
				case 11:// 显示进度框
					// The dialog is built once and then reused; ProgressDialog.show makes it
					// cancelable, so the two setters turn that off and leave it open until message
					// 22 arrives.
					if(null == mProgressDialog){
						mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
						mProgressDialog.setCancelable(false);
						mProgressDialog.setCanceledOnTouchOutside(false);
					}else{
						mProgressDialog.show();
					}
				break;
			case 22:// 关闭进度框
				
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			case REMOVE:
				initData();
				break;
			case REMOVE_F:
				ToastUtil.shortToast(mContext, "解除绑定失败");
				break;
			}
			
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads subclass data whenever a started activity returns RESULT_OK, whatever the
		// request code.
		if(resultCode == RESULT_OK){
			initData();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		
		// The layout is set and getData runs before super.onCreate, so the view lookups and the
		// selfLayout check happen first.
		setContentView(R.layout.activity_base_person_center);
		getData();
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化视图并登录
	 * **/
	private void getData() {
		personalInfoView = (PersonalInfo)findViewById(R.id.center_personal_info);
		boxButton = (MessageBoxButton)findViewById(R.id.center_personal_messagebox);
		integralInquiry = (IntegralInquiry)findViewById(R.id.integralInquiry_view);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		
		login(mSPUtil.getAccount(), mSPUtil.getPassword());
		headView = (PersonalCenterHeadView) findViewById(
				R.id.base_persion_center_head);
		bodyLayout = (LinearLayout) findViewById(R.id.center_body);
		// selfLayout is still zero when a subclass did not call setLayou before super.onCreate;
		// otherwise the subclass layout is inflated and appended to the body container.
		if(selfLayout == 0){
			throw new RuntimeException("请在调用父类的oncreat()之前，设置setLayou（）方法");
		}else{
			bodyLayout.addView(View.inflate(mContext, selfLayout, null));
		}
		
	}
	
	/**
	 * 请求网络登录
	 * @param account
	 * @param password
	 */
	private void login(String account, String password) {
		// Skips the request when either stored value is the empty string, which leaves the views
		// as they are; a null value does not match this test.
		if ("".equals(account) || "".equals(password)) {
		} else {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("name", account));
			postParameters.add(new BasicNameValuePair("password", password));
			NetworkManager.getInstance(this).asyncPostRequest(
					APIProtocol.LOGIN_URL, postParameters,
					null, new GetLoginInfo());
		}

	}
	
	private void setSchedule(){
		
		int schedule = mSPUtil.getSchedule();
		// A stored schedule of 0 shows the not-filled message; any other value is appended as a
		// percentage, so 60 shows the completion text followed by 60%.
		if(schedule == 0){
			personalInfoView.setText(getString(R.string.msg_write_null));
		}else{
			personalInfoView.setText(getString(R.string.msg_complete) + schedule +"%");
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so values saved while another screen was in front appear without a
		// new login.
		boxButton.reSetFlag();
		setSchedule();
		integralInquiry.setPoint(mSPUtil.getIntegral() + "分");
		headView.initView();
		super.onResume();
	}

	public void removeBind(){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("userid", mSPUtil.getSinaUid()));
		NetworkManager.getInstance(this).asyncPostRequest(APIProtocol.REMOVE_BIND_URL, parameters, null, new ReMoveBindInterpret());
	}
	
	class ReMoveBindInterpret implements JSONInterpret{

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		@Override
		public void interpret(String result) {
			
			try {
				JSONObject object = new JSONObject(result);
				String result2 = object.getString("result");
				
				// Result "1" posts REMOVE and clears the stored binding flag, id and account; "0"
				// or an unparsable reply posts REMOVE_F for a toast, and any other value does
				// nothing.
				if("1".equals(result2)){
					mHandler.sendEmptyMessage(REMOVE);
					mSPUtil.setBindSina("false");
					mSPUtil.setSinaUid("");
					mSPUtil.setSinaAccount("");
					return;
				}
				
				if("0".equals(result2)){
					mHandler.sendEmptyMessage(REMOVE_F);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(REMOVE_F);
			}
			
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}
		
	}
	
	/**
	 * 根据请求登录网络返回值，处理登录逻辑
	 * 
	 */
	private class GetLoginInfo implements JSONInterpret {
		@Override
		public void interpret(String result) {

			
			try {
				JSONObject object = new JSONObject(result);
				String result2 = object.getString("result");
				// Only result "1" is handled; the data object is copied field by field into
				// preferences, and the member id is also kept in the static
				// BririVioAppConfig.mMemberID.
				if ("1".equals(result2)) {
					object = object.getJSONObject("data");
					BririVioAppConfig.mMemberID = JSONUtils.getString(object, "memberid");
					mSPUtil.setMemberId(JSONUtils.getString(object, "memberid"));
					mSPUtil.setSchedule(JSONUtils.getInt(object, "schedule"));
					mSPUtil.setNickName(JSONUtils.getString(object, "nick"));
					mSPUtil.setGender(JSONUtils.getInt(object, "gender"));
					mSPUtil.setHeadFace(JSONUtils.getString(object, "headface"));
					mSPUtil.setBirthday(JSONUtils.getLong(object, "birthday"));
					mSPUtil.setArea(JSONUtils.getInt(object, "area"));
					mSPUtil.setStreet(JSONUtils.getInt(object, "street"));
					mSPUtil.setCommunity(JSONUtils.getInt(object, "community"));
					mSPUtil.setAddress(JSONUtils.getString(object, "location"));
					mSPUtil.setIntroduce(JSONUtils.getString(object, "introduce"));
					mSPUtil.setIntegral(JSONUtils.getInt(object, "integral"));
					mSPUtil.setConsume(JSONUtils.getInt(object, "consume_count"));
					mSPUtil.setName(JSONUtils.getString(object, "name"));
					mSPUtil.setTalentUsePasword(JSONUtils.getString(object, "password"));

					mSPUtil.setKey(JSONUtils.getString(object,"key"));

					mSPUtil.setCommonID(JSONUtils.getString(object, "common_id"));
					// object.get throws JSONException when the key is absent, which skips
					// SIGIN_SUCCESS and setResult, although the fields stored above remain. A
					// JSONObject value marks the account as bound and stores its userid and nick;
					// any other value marks it unbound.
					Object bindSina = object.get("weibo_open_user");
					if(bindSina instanceof JSONObject){
						JSONObject weboObject = (JSONObject) bindSina;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(weboObject, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(weboObject, "nick"));
					}else{
						mSPUtil.setBindSina("false");
					}
					// SIGIN_SUCCESS reruns initData and refreshes the views on the handler thread.
					mHandler.sendEmptyMessage(SIGIN_SUCCESS);
					setResult(RESULT_OK);
					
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

	}



	/**
	 * 设置布局
	 * @param layoutId the layout id
	 * 
	 * 
	 */
	public void setLayou(int layoutId){
		// Must be called before super.onCreate, because getData reads this value during creation.
		this.selfLayout = layoutId;
	}
	
	@Override
	public abstract void onLoginSuccess();
}
