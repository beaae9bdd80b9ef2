/*
 * Shows the signed-in user's personal center: name, avatar, profile-completion percentage, points,
 * and the bind state of three third-party accounts, all read from UserInfoSharedPreferences.
 * onCreate and onResume call initData, which fills the views from those preferences and sends an
 * info request; its GetInfo callback writes fresh figures back and posts UPDATE to mHandler to
 * redraw them. Clicks open child screens, and onActivityResult refreshes the matching part of the
 * screen or logs in again through GetLoginInfo. Unbinding sets one of three unbind flags, then
 * removeBind sends the request, and this activity's own interpret posts REMOVE, whose handler
 * reads the same flags to clear that account.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.util.PublicUtil;
import com.bririvio.personal.widget.CircularImage;
import com.bririvio.personal.widget.HaveNewsImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodPersonalCenterUI extends Activity implements View.OnClickListener, JSONInterpret {

	/**
	 * LOGIN, BIND, PERSONAL, PERSONAL_EDIT, COUPONS and MODIFY are request codes matched in
	 * onActivityResult.
	 */
	private static final int LOGIN = 1;
	private static final int BIND = 2;
	private static final int PERSONAL = 3;
	private static final int PERSONAL_EDIT = 4;
	/**
	 * REMOVE, UPDATE and FLAG are message codes for mHandler, which also handles the bare codes 11
	 * and 22, so none of them may share a value.
	 */
	private static final int REMOVE = 7;
	private static final int UPDATE = 8;
	private static final int MODIFY = 9;
	private static final int COUPONS = 5;
	private static final int FLAG = 17;
	
	private Button mModifyPwdBtn; 
	
	private Button mBindBtn_XL;
	private Button mBindBtn_QQ;	
	private Button mBindBtn_RR;
	
	
	private TextView mInfoMsg_new;
	private TextView mPointMsg_new;//积分数
	private TextView mTxtUserName_new;
	
	private TextView mTxtBind_XL;
	private TextView mTxtBind_QQ;
	private TextView mTxtBind_RR;
	
	
	private LinearLayout mPersonalInfoView_new;
	private LinearLayout mPointQueryView_new;
	private RelativeLayout mNewsBox;
	
	private LinearLayout mCouponsView_new;
	
	private LinearLayout mCollect; // 我的收藏
	private LinearLayout mComment; // 我的评论
	
	private Button mCloseBtn;
	private Button mLogoutBtn;

	private UserInfoSharedPreferences mSPUtil;
	
	/**
	 * Just before the unbind confirmation dialog opens, one of these is set to true and the other
	 * two to false. removeBind and the REMOVE case in mHandler both read them to choose the
	 * account, so a change before the reply arrives makes REMOVE clear whichever account is
	 * flagged at that moment.
	 */
	private boolean unbind_sina;
	private boolean unbind_qq;
	private boolean unbind_rr;
	
	/**
	 * Cached from preferences; login sends these, and GetLoginInfo writes these same field values
	 * back to preferences on success.
	 */
	private String mAccount;
	private String mPassword;
	/**
	 * Set in onCreate from the short "APPID" extra turned into text, so a missing extra gives "0";
	 * passed on to ModifyPwdUI and NewsBoxUI.
	 */
	private String appid = null;

	private ProgressDialog mProgressDialog;
	/**
	 * Set only after a RESULT_OK return from the LOGIN request; backAction then reports RESULT_OK
	 * to the caller.
	 */
	private boolean isChange;

	/**
	 * Broadcast with action "food_center" when the user confirms logout.
	 */
	private Intent mIntent = new Intent("food_center"); // 广播

	// 用户头像
	private CircularImage imageView;
	private AsyncImageLoader mImageLoader;
	
	// 新消息展示
	private HaveNewsImageView news_flag_center ;

	private Context mContext;
	
	/**
	 * Any result already set, such as RESULT_CANCELED from onCreate or RESULT_OK from GetInfo,
	 * stays in place unless isChange replaces it with RESULT_OK.
	 */
	private void backAction() {
		if (isChange) {
			this.setResult(RESULT_OK);
		}
		this.finish();
	}
	/**
	 * Pending FLAG messages are removed before a new one is sent, so only one two-minute refresh
	 * loop stays alive even though initData runs from both onCreate and onResume.
	 */
	private void initData() {
		// 展示新消息
		mHandler.removeMessages(FLAG);
		mHandler.sendEmptyMessage(FLAG);
	    if (news_flag_center != null) {
	    	news_flag_center.setIsVisible();
	    }
	    
	    
		// Without a nickname, the account is shown up to its first "@"; for example, "abc@xyz"
		// shows "abc", and an account with no "@" is shown whole.
		if (!TextUtils.isEmpty(mSPUtil.getNickName())) {
			mTxtUserName_new.setText(mSPUtil.getNickName());
		} else {
			String username = mSPUtil.getAccount();
			String[] name = username.split("@");
			mTxtUserName_new.setText(name[0]);
		}
		
		// The Sina bind state is stored as the string "true" or "false", while QQ and RR use
		// booleans. Each pair of ifs shows either the unbind label with the stored nickname or the
		// bind label with the default title.
		if ("true".equals(mSPUtil.getBindSina())) {
			mBindBtn_XL.setText(R.string.txt_remove_bind);
			String nick = mSPUtil.getSinaAccount();
			mTxtBind_XL.setText(nick);
		}
		if (!"true".equals(mSPUtil.getBindSina())) {
			mBindBtn_XL.setText(R.string.txt_bind);
			mTxtBind_XL.setText(R.string.title_sina_weibo_bind);
		}
        if(mSPUtil.getBindQq()){
        	mBindBtn_QQ.setText(R.string.txt_remove_bind);
        	String nick = mSPUtil.getQqAccount();
        	mTxtBind_QQ.setText(nick);
        }
        if(!mSPUtil.getBindQq()){
        	mBindBtn_QQ.setText(R.string.txt_bind);
			mTxtBind_QQ.setText(R.string.title_qq_bind);
        }
        if(mSPUtil.getBindRr()){
        	mBindBtn_RR.setText(R.string.txt_remove_bind);
        	String nick = mSPUtil.getRrAccount();
        	mTxtBind_RR.setText(nick);
        }
        if(!mSPUtil.getBindRr()){
        	mBindBtn_RR.setText(R.string.txt_bind);
			mTxtBind_RR.setText(R.string.title_rr_bind);
        }
		initInfoMsg();
		initOtherInfo();
		
		// Sent with an empty parameter list; the reply goes to GetInfo, which stores schedule,
		// integral and consume count and then posts UPDATE.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.GET_INFO_URL, params, null, new GetInfo());
		
		String headface = mSPUtil.getHeadFace();
		
		// An empty headface falls back to the bundled default avatar; otherwise AsyncImageLoader
		// fills imageView.
		if(!"".equals(headface)){
			mImageLoader.getAvatarImage(mContext, headface, imageView);
		}else{
			imageView.setImageBitmap(PublicUtil.readBitMap(mContext,
					R.drawable.unlogin_default_avatar));
		}
	}

	

	/**
	 * A schedule of 0 shows the "nothing filled in" text; any other value n shows msg_complete
	 * followed by n and "%", so 60 gives the prefix plus "60%".
	 */
	private void initInfoMsg() {
		int n = mSPUtil.getSchedule();
		if (n == 0) {
			mInfoMsg_new.setText(getString(R.string.msg_write_null));
		} else {
			String msg = getString(R.string.msg_complete) + n + "%";
			mInfoMsg_new.setText(msg);
		}
	}

	private void initOtherInfo() {
		// The stored integral is shown with the txt_point suffix appended, so 120 appears as "120"
		// followed by that suffix.
		String info = mSPUtil.getIntegral() + getString(R.string.txt_point);
		mPointMsg_new.setText(info);
	}

	private void initView() {
		mCloseBtn = (Button) this.findViewById(R.id.close_btn);
		mLogoutBtn = (Button) this.findViewById(R.id.logout_btn);
		mModifyPwdBtn = (Button) this.findViewById(R.id.modify_password);

		mBindBtn_XL = (Button) this.findViewById(R.id.center_xl_btn);
		mBindBtn_QQ = (Button) this.findViewById(R.id.center_qq_btn);	
		mBindBtn_RR = (Button) this.findViewById(R.id.center_rr_btn); 
		
		mPersonalInfoView_new = (LinearLayout) this.findViewById(R.id.center_person);
		mPointQueryView_new = (LinearLayout) this.findViewById(R.id.center_integral);
		mNewsBox = (RelativeLayout) this.findViewById(R.id.center_message);

		mCouponsView_new = (LinearLayout) this.findViewById(R.id.center_ticket);
		mCollect = (LinearLayout) this.findViewById(R.id.center_collection);
		mComment = (LinearLayout) this.findViewById(R.id.center_comments);
		
		mTxtUserName_new = (TextView) this.findViewById(R.id.center_account);

		mInfoMsg_new = (TextView) this.findViewById(R.id.center_person_tv);
		mPointMsg_new = (TextView) this.findViewById(R.id.center_integral_tv);

		mTxtBind_XL = (TextView) this.findViewById(R.id.center_xl_tv);
		mTxtBind_QQ = (TextView) this.findViewById(R.id.center_qq_tv);		
		mTxtBind_RR = (TextView) this.findViewById(R.id.center_rr_tv);

		imageView = (CircularImage) this.findViewById(R.id.cover_user_photo);
		// The default avatar stays visible until initData decides whether to load the stored
		// headface.
		imageView.setImageBitmap(PublicUtil.readBitMap(mContext, R.drawable.unlogin_default_avatar));

		news_flag_center = (HaveNewsImageView) this.findViewById(R.id.news_flag_center);
	}

	/**
	 * No request is sent when either value is empty; GetLoginInfo handles the reply, and its
	 * progress hooks show and close the dialog through messages 11 and 22.
	 */
	private void login(String user, String psd) {
		if (!"".equals(user) && !"".equals(psd)) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", user));
			params.add(new BasicNameValuePair("password", psd));

			NetworkManager.getInstance(this).asyncPostRequest(
					APIProtocol.LOGIN_URL, params, null, new GetLoginInfo());
		}
	}

	private void setListener() {
		mCloseBtn.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		mModifyPwdBtn.setOnClickListener(this);

		mBindBtn_XL.setOnClickListener(this);
		mBindBtn_QQ.setOnClickListener(this);
		mBindBtn_RR.setOnClickListener(this);
		mPersonalInfoView_new.setOnClickListener(this);
		mPointQueryView_new.setOnClickListener(this);
		mNewsBox.setOnClickListener(this);

		mCouponsView_new.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mComment.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the LOGIN request, RESULT_OK redraws the name, bind state, completion and points
		// from preferences. Code 1 (RESULT_CANCELED + 1) retries login with the stored
		// credentials, and any other code closes this screen.
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				isChange = true;
				if (!TextUtils.isEmpty(mSPUtil.getNickName())) {
					mTxtUserName_new.setText(mSPUtil.getNickName());
				}else{
					// Unlike initData, this branch shows the full account without cutting it at
					// "@".
					mTxtUserName_new.setText(mSPUtil.getAccount());
				}
				
				if ("true".equals(mSPUtil.getBindSina())) {
					String nick = mSPUtil.getSinaAccount();
					mBindBtn_XL.setText(R.string.txt_remove_bind);
					mTxtBind_XL.setText(nick);
				}
				if (!"true".equals(mSPUtil.getBindSina())) {
					mBindBtn_XL.setText(R.string.txt_bind);
					mTxtBind_XL.setText(R.string.title_sina_weibo_bind);
				}

				if(mSPUtil.getBindQq()){
		        	String nick = mSPUtil.getQqAccount();
		        	mBindBtn_QQ.setText(R.string.txt_remove_bind);
					mTxtBind_QQ.setText(nick);
		        }
		        if(!mSPUtil.getBindQq()){
					mBindBtn_QQ.setText(R.string.txt_bind);
					mTxtBind_QQ.setText(R.string.title_qq_bind);
		        }

				if(mSPUtil.getBindRr()){
					String nick = mSPUtil.getRrAccount();
					mBindBtn_RR.setText(R.string.txt_remove_bind);
					mTxtBind_RR.setText(nick);
		        }
		        if(!mSPUtil.getBindRr()){
		        	mBindBtn_RR.setText(R.string.txt_bind);
					mTxtBind_RR.setText(R.string.title_rr_bind);
		        }

				initInfoMsg();
				initOtherInfo();
			} else if (resultCode == RESULT_CANCELED + 1) {
				mAccount = mSPUtil.getAccount();
				mPassword = mSPUtil.getPassword();
				login(mAccount, mPassword);
			} else {
				this.finish();
			}
		} else if(requestCode == BIND){
			// Only accounts with a stored nickname switch to the unbind label; the others keep
			// whatever label they already show.
			if(resultCode == RESULT_OK){
				if(!TextUtils.isEmpty(mSPUtil.getSinaAccount())){
					mBindBtn_XL.setText(R.string.txt_remove_bind);
					mTxtBind_XL.setText(mSPUtil.getSinaAccount());
				}
				if(!TextUtils.isEmpty(mSPUtil.getQqAccount())){
					mBindBtn_QQ.setText(R.string.txt_remove_bind);
					mTxtBind_QQ.setText(mSPUtil.getQqAccount());
				}
				if(!TextUtils.isEmpty(mSPUtil.getRrAccount())){
					mBindBtn_RR.setText(R.string.txt_remove_bind);
					mTxtBind_RR.setText(mSPUtil.getRrAccount());
				}
			}
		}else if (requestCode == COUPONS) {
			// When the coupon screen returns RESULT_OK, the info is fetched again so the points
			// and counts are current.
			if (resultCode == RESULT_OK) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				NetworkManager.getInstance(this).asyncPostRequest(
						APIProtocol.GET_INFO_URL, params, null, new GetInfo());
			}
		}else if (requestCode == PERSONAL_EDIT || requestCode == PERSONAL) {
			if (resultCode == RESULT_OK) {
				initInfoMsg();
			}
		} else if (requestCode == MODIFY) {
			// After the password screen returns RESULT_OK, logs in again with the account and
			// password read back from preferences.
			if (resultCode == RESULT_OK) {
				mAccount = mSPUtil.getAccount();
				mPassword = mSPUtil.getPassword();
				login(mAccount, mPassword);
			}
		} 
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		if (mCloseBtn == v) {
			backAction();
		} else if (mLogoutBtn == v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.msg_logout_title);
			builder.setMessage(R.string.msg_logout_content);
			builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 点击退出后清除 mMemberID 状态
					BririVioAppConfig.mMemberID=null;
					// All stored user data is wiped; the screen then reports RESULT_OK and sends
					// the food_center broadcast before finishing.
					mSPUtil.clearAllItem();
					setResult(RESULT_OK);
					FoodPersonalCenterUI.this.sendBroadcast(mIntent);
					FoodPersonalCenterUI.this.finish();
				}
			});
			builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (mModifyPwdBtn == v) {
			Intent intent = new Intent(this, ModifyPwdUI.class);
			intent.putExtra("APPID", appid);

			startActivityForResult(intent, MODIFY);
		} else if (mBindBtn_XL == v) {
			// An unbound account opens the bind screen with request BIND. A bound one sets only
			// unbind_sina and asks for confirmation before removeBind runs.
			if(!"true".equals(mSPUtil.getBindSina())){
				//调用第三方绑定
				Intent intent = new Intent(this, BindAccountUI.class);
				startActivityForResult(intent, BIND);
			}else{
				unbind_sina = true;
				unbind_qq = false;
				unbind_rr = false;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeBind();
					}
				});
				builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if ( mBindBtn_QQ == v) {
			// Follows the same pattern as the Sina button, but checks the boolean QQ flag and sets
			// only unbind_qq.
			if(!mSPUtil.getBindQq()){
				//调用第三方绑定
				Intent intent = new Intent(this, TencentBindAccountUI.class);
				startActivityForResult(intent, BIND);
			}else{
				unbind_sina = false;
				unbind_qq = true;
				unbind_rr = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeBind();
					}
				});
				builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if ( mBindBtn_RR == v) {
			// Follows the same pattern for RR and sets only unbind_rr.
			if(!mSPUtil.getBindRr()){
				//调用第三方绑定
				Intent intent = new Intent(this, RenRenBindAccountUI.class);
				startActivityForResult(intent, BIND);
			}else{
				unbind_sina = false;
				unbind_qq = false;
				unbind_rr = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeBind();
					}
				});
				builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (mPersonalInfoView_new == v) {
			Intent intent = new Intent(this, PersonalInfoUI.class);
			// Forwards this screen's own int "params" extra, which is 0 when absent;
			// FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already on top.
			intent.putExtra("params", this.getIntent().getIntExtra("params", 0));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, PERSONAL);
		} else if (mPointQueryView_new == v) {
			Intent intent = new Intent(this, PointQueryUI.class);
			intent.putExtra("params", this.getIntent().getIntExtra("params", 0));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else if (mNewsBox == v) {
			Intent intent = new Intent(this, NewsBoxUI.class);
			intent.putExtra("params", this.getIntent().getIntExtra("params", 0));
			intent.putExtra("APPID", appid);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else if (mCouponsView_new == v) {
			Intent intent = new Intent(this, CouponsUI.class);
			intent.putExtra("params", this.getIntent().getIntExtra("params", 0));
			
			// Started for a result so that a RESULT_OK return triggers the info refetch in
			// onActivityResult.
			startActivityForResult(intent, COUPONS);
		}else if (mCollect == v) {
			//处理点击 ‘我的收藏’ 操作
			Intent intent = new Intent(this, FoodPersonalCollectActivity.class);
			
			startActivity(intent);
		}else if (mComment == v) {
			//处理点击 ‘我的评论’ 操作
			Intent intent = new Intent(this, FoodCommentUI.class);
			
			intent.putExtra("params", this.getIntent().getIntExtra("params", 0));
			startActivity(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_food_person_new);
		appid = String.valueOf(this.getIntent().getShortExtra("APPID", (short) 0));
		
		// initView passes mContext to readBitMap, so mContext must be set first.
		mContext = this;
		initView();
		setListener();

		// initData reads mSPUtil and mImageLoader, so both are obtained before it runs at the end
		// of onCreate.
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		mImageLoader = AsyncImageLoader.getInstance();
		
		mAccount = mSPUtil.getAccount();
		mPassword = mSPUtil.getPassword();
		// This default result reaches the caller unless a later callback or backAction replaces
		// it.
		this.setResult(RESULT_CANCELED);

		initData();

	}
	
	protected void onDestroy() {
		// Stops the two-minute FLAG loop so it no longer posts after the activity is gone, then
		// empties the loader's image map.
		mHandler.removeMessages(FLAG);
		AsyncImageLoader.getInstance().clearImageMap();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through backAction so that isChange becomes RESULT_OK; returning true
		// stops the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAction();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the screen and the info request refresh after returning from
		// any child screen; on first start it runs right after onCreate's own initData.
		initData();
	}	
	
	/**
	 * Callback for the info request; its progress hooks post empty Runnables, so this request
	 * shows no dialog.
	 */
	private class GetInfo implements JSONInterpret {

		public void launchProgress() {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}

		public void interpret(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String n = jsonObject.getString("result");
				// Only a result of "1" counts as success, and any other value leaves preferences
				// untouched. A reply without "result" throws JSONException, which is only printed.
				if ("1".equals(n)) {
					JSONObject data = jsonObject.getJSONObject("data");
					mSPUtil.setSchedule(JSONUtils.getInt(data, "schedule"));
					mSPUtil.setIntegral(JSONUtils.getInt(data, "integral"));
					mSPUtil.setConsume(JSONUtils.getInt(data, "consume_count"));
					// The redraw goes through mHandler so that initInfoMsg and initOtherInfo run
					// on the main thread.
					mHandler.sendEmptyMessage(UPDATE);
					setResult(RESULT_OK);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void cancelProgress() {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Callback for login; on success it copies the whole profile from "data" into preferences.
	 */
	private class GetLoginInfo implements JSONInterpret {

		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}

		public void interpret(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				String n = jsonObject.getString("result");

				if ("1".equals(n)) {
					JSONObject data = jsonObject.getJSONObject("data");
					// Saves the credentials held in the fields when the reply arrives.
					mSPUtil.setAccount(mAccount);
					mSPUtil.setPassword(mPassword);
					BririVioAppConfig.mMemberID = JSONUtils.getString(data,"memberid");
					mSPUtil.setMemberId(JSONUtils.getString(data,"memberid"));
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

					// Each open-user entry counts as bound only when it is a JSON object; any
					// other value, such as JSON null, marks it unbound. data.get throws
					// JSONException for an absent key, which ends interpret with the earlier
					// fields already saved and no result set.
					Object obj = data.get("weibo_open_user");
					if (obj instanceof JSONObject) {
						JSONObject jsonobj = (JSONObject) obj;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(jsonobj, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(jsonobj, "nick"));
					} else {
						mSPUtil.setBindSina("false");
					}
					Object obj2 = data.get("qq_open_user");
					if (obj2 instanceof JSONObject) {
						JSONObject jsonobj = (JSONObject) obj2;
						mSPUtil.setBindQq(true);
						mSPUtil.setQqUid(JSONUtils.getString(jsonobj, "userid"));
						mSPUtil.setQqAccount(JSONUtils.getString(jsonobj, "nick"));
					} else {
						mSPUtil.setBindQq(false);
					}
					Object obj3 = data.get("renren_open_user");
					if (obj3 instanceof JSONObject) {
						JSONObject jsonobj = (JSONObject) obj3;
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(jsonobj, "userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(jsonobj, "nick"));
					} else {
						mSPUtil.setBindRr(false);
					}
					
					// 3rd显示
					
					handler.post(new Runnable() {
						// initData is posted on both success and failure, so the screen is always
						// redrawn; on success initData also sends a fresh info request.
						public void run() {
							initData();
							
						}
					});

					setResult(RESULT_OK);
				} else {
					handler.post(new Runnable() {
						public void run() {
							initData();
							
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}
	}
	/**
	 * Sends the one userid chosen by the single true unbind flag; if no single flag is true, the
	 * request goes out with an empty list. The reply comes to this activity's interpret.
	 */
	public void removeBind() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (unbind_sina && !unbind_qq && !unbind_rr) {
			
			params.add(new BasicNameValuePair("userid", mSPUtil
					.getSinaUid()));
			
		} else if (!unbind_sina && unbind_qq && !unbind_rr) {
			
			params.add(new BasicNameValuePair("userid", mSPUtil.getQqUid()));
		} else if(!unbind_sina && !unbind_qq && unbind_rr) {
			
			params.add(new BasicNameValuePair("userid", mSPUtil.getRrUid()));
		}

		NetworkManager.getInstance(FoodPersonalCenterUI.this).asyncPostRequest(
				APIProtocol.REMOVE_BIND_URL, params, null,
				FoodPersonalCenterUI.this);
		
	}
	
	/**
	 * Plain handler created on the main thread and used only to post initData from GetLoginInfo.
	 */
	private Handler handler = new Handler();

	/**
	 * Progress hooks for the remove request: 11 shows the dialog and 22 closes it in mHandler.
	 */
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	public void interpret(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String n = jsonObject.getString("result");
			// On result "1", posts REMOVE so the local bind state is cleared on the main thread,
			// and sets RESULT_CANCELED for the caller.
			if ("1".equals(n)) {
				mHandler.sendEmptyMessage(REMOVE);
				setResult(RESULT_CANCELED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}
	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				// 关闭进度框
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case 11:
				// 显示进度框
				if (mProgressDialog == null) {
					// Created on the first 11 message as indeterminate and cancelable, then shown
					// again on later 11 messages.
					mProgressDialog = ProgressDialog.show(mContext, null,
							FoodPersonalCenterUI.this.getString(R.string.dlg_process), true, true);
				} else {
					mProgressDialog.show();
				}
				break;
			case UPDATE:
				initInfoMsg();
				initOtherInfo();
				
				break;
			case REMOVE:
				// Clears the account named by the unbind flags and resets its labels to bind. The
				// Sina uid and nickname become empty strings, while the QQ and RR ones become
				// null.
				if (unbind_sina && !unbind_rr && !unbind_qq) {
					mSPUtil.setBindSina("false");
					mSPUtil.setSinaUid("");
					mSPUtil.setSinaAccount("");
					mBindBtn_XL.setText(R.string.txt_bind);
				    mTxtBind_XL.setText(R.string.title_sina_weibo_bind);
				} else if (!unbind_sina && !unbind_rr && unbind_qq) {
					mSPUtil.setBindQq(false);
					mSPUtil.setQqUid(null);
					mSPUtil.setQqAccount(null);
					mBindBtn_QQ.setText(R.string.txt_bind);
				    mTxtBind_QQ.setText(R.string.title_qq_bind);
				} else if (!unbind_sina && unbind_rr && !unbind_qq) {
					mSPUtil.setBindRr(false);
					mSPUtil.setRrUid(null);
					mSPUtil.setRrAccount(null);
					mBindBtn_RR.setText(R.string.txt_bind);
				    mTxtBind_RR.setText(R.string.title_rr_bind);
				}
				Toast.makeText(mContext, "解除绑定成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case FLAG:
				// 展示新消息
				news_flag_center.setIsVisible();
				Message msg2 = new Message();
				msg2.what = FLAG;
			    // Reschedules itself 120000 ms (two minutes) later, so the news flag keeps
			    // refreshing until onDestroy or initData removes pending FLAG messages.
			    mHandler.sendMessageDelayed(msg2, 120000);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
}
