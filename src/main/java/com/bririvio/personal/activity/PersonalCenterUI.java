/*
 * Shows the signed-in user's personal center: name, avatar, profile completion, points and the
 * state of three linked external accounts, all read from the UserInfoSharedPreferences store, plus
 * rows that open other screens. Network replies arrive through JSONInterpret callbacks: this
 * activity handles the unbind reply, GetLoginInfo the re-login reply and GetInfo the profile
 * summary. Each callback writes the store, then sends a message or posts a Runnable so the views
 * are redrawn from the store on the main thread. mHandler is the hub for those redraws and for
 * showing and hiding one shared progress dialog. The unbind_* flags must be set by onClick before
 * removeBind runs, because both removeBind and the REMOVE case pick the account from them.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Acts as the click listener for every button and row, and as the JSONInterpret callback for the
 * unbind request only.
 */
public class PersonalCenterUI extends Activity implements View.OnClickListener, JSONInterpret {
	/**
	 * Request codes for child screens, matched in onActivityResult. BIND is shared by all three
	 * linking screens, so its result branch re-reads every linked account instead of one.
	 */
	private static final int LOGIN = 1;
	
	private static final int BIND = 2;
	
	private static final int PERSONAL = 3;
	
	private static final int PERSONAL_EDIT = 4;
	
	private static final int COUPONS = 5;
	
	private static final int MODIFY = 9;

	/**
	 * Message.what values handled by mHandler: REMOVE after a successful unbind, UPDATE after
	 * GetInfo stores fresh numbers, REMOVE_F after a failed or unparsable unbind reply. The
	 * literal 11 and 22 cases (show and hide progress) share this number space, so new codes must
	 * avoid them.
	 */
	private static final int REMOVE = 7;

	private static final int UPDATE = 8;

	private static final int REMOVE_F = 10;
	
	/**
	 * Self-rescheduling message: each delivery refreshes the news badge and queues the next one.
	 * initData removes any pending copy before sending, so at most one is ever queued.
	 */
	private static final int FLAG = 17;//主页消息有红图标显示时间

	private Button mCloseBtn, mLogoutBtn, mModifyPwdBtn, mBindBtn_XL,
			mBindBtn_QQ, mBindBtn_RR;

	/**
	 * After an unbind button is pressed, exactly one unbind_* flag is true. removeBind and the
	 * REMOVE case both test the full combination, so with none or several set no userid is sent
	 * and no local binding is cleared. isChange is raised by a successful login result and makes
	 * backAction return RESULT_OK.
	 */
	private boolean unbind_sina, unbind_qq, unbind_rr, isChange;

	private LinearLayout mPersonalInfoView_new, mPointQueryView_new,
			mCouponsView_new, mCollect, mComment, mAppointment, mTimeTable;

	private LinearLayout mDisclose;

	private RelativeLayout mNewsBox;

	private ProgressDialog mProgressDialog;

	private TextView mTxtUserName_new, mInfoMsg_new, mPointMsg_new,
			mTxtBind_XL, mTxtBind_QQ, mTxtBind_RR;

	/**
	 * Credentials read from the store. login() sends them, and GetLoginInfo writes the same values
	 * back on success. appid comes from the APPID extra and is forwarded to the password and news
	 * screens.
	 */
	private String mAccount, mPassword, appid = null;

	/**
	 * Both handlers are created while the activity object is constructed, which happens on the
	 * main thread, so work posted to them runs there.
	 */
	private android.os.Handler handler = new android.os.Handler();
	private HaveNewsImageView news_flag_center;
	private UserInfoSharedPreferences mSPUtil;

	private AsyncImageLoader mImageLoader;
	private CircularImage imageView;

	private Context mContext;
	/**
	 * Reply callbacks in this class reach the views only through this handler or handler, which
	 * keeps every view change on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clears the stored uid, display name and bound state for the single account marked in
			// onClick, and resets its row to the unbound label. The success toast shows even when
			// no branch matched.
			case REMOVE:
				if (unbind_sina && !unbind_rr && !unbind_qq) {
					mSPUtil.setBindSina("false");
					mSPUtil.setSinaUid(null);
					mSPUtil.setSinaAccount(null);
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
			// Redraws only the completion and points text from the store; the name, bindings and
			// avatar are left as they are.
			case UPDATE:
				initInfoMsg();
				initOtherInfo();
				break;
			case REMOVE_F:
				Toast.makeText(getApplicationContext(), "解绑失败",
						Toast.LENGTH_SHORT).show();
				break;
			// The dialog is created once and reused. It is made non-cancellable, so neither back
			// nor a touch outside closes it; only message 22 does.
			case 11:
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_process), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}
				break;
			// The guard makes an extra 22 without a prior 11 a no-op.
			case 22:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case FLAG:
				// 刷新消息红图标，并每两分钟重复一次
				news_flag_center.setIsVisible();
				// A fresh Message is needed because the looper recycles the one being handled once
				// handleMessage returns.
				Message msgmsg = new Message();
				msgmsg.what = FLAG;
				mHandler.sendMessageDelayed(msgmsg, 120000);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shared by the close button and the back key. RESULT_OK is set only when isChange is raised;
	 * otherwise the last result already set stays, either RESULT_CANCELED from onCreate or a value
	 * set later by a reply callback.
	 */
	private void backAction() {
		if (isChange) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Rebuilds the whole screen from the store and starts two lookups: a GetInfo request for
	 * schedule, points and consume count, and the news badge lookup. It runs from onCreate,
	 * onResume and after every parsed login reply, so it must stay repeatable. Removing FLAG first
	 * keeps the badge timer single.
	 */
	private void initData() {
		mHandler.removeMessages(FLAG);
		mHandler.sendEmptyMessage(FLAG);
		if (!TextUtils.isEmpty(mSPUtil.getNickName())) {
			mTxtUserName_new.setText(mSPUtil.getNickName());
		} else {
			// Without a nickname, the part of the stored name before the first '@' is shown, so
			// 'name@host' shows 'name'. A name with no '@' is shown whole.
			String accout = mSPUtil.getName();
			String[] split = accout.split("@");
			mTxtUserName_new.setText(split[0]);
		}
		// This binding is stored as the text "true" or "false", while QQ and RR use booleans. Any
		// value other than "true" counts as unbound.
		if ("true".equals(mSPUtil.getBindSina())) {
			mBindBtn_XL.setText(R.string.txt_remove_bind);
			String sinaAccount = mSPUtil.getSinaAccount();
			mTxtBind_XL.setText(sinaAccount);
		}
		if (!"true".equals(mSPUtil.getBindSina())) {
			mBindBtn_XL.setText(R.string.txt_bind);
			mTxtBind_XL.setText(R.string.title_sina_weibo_bind);
		}
		if (mSPUtil.getBindQq()) {
			mBindBtn_QQ.setText(R.string.txt_remove_bind);
			String qqAccount = mSPUtil.getQqAccount();
			mTxtBind_QQ.setText(qqAccount);
		}
		if (!mSPUtil.getBindQq()) {
			mBindBtn_QQ.setText(R.string.txt_bind);
			mTxtBind_QQ.setText(R.string.title_qq_bind);
		}
		if (mSPUtil.getBindRr()) {
			mBindBtn_RR.setText(R.string.txt_remove_bind);
			String rrAccount = mSPUtil.getRrAccount();
			mTxtBind_RR.setText(rrAccount);
		}
		if (!mSPUtil.getBindRr()) {
			mBindBtn_RR.setText(R.string.txt_bind);
			mTxtBind_RR.setText(R.string.title_rr_bind);
		}

		initInfoMsg();
		initOtherInfo();

		// Sent with an empty parameter list. Its reply updates the store and sends UPDATE, which
		// redraws only the completion and points lines.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.GET_INFO_URL, params, null, new GetInfo());

		String headFace = mSPUtil.getHeadFace();
		// An empty stored head-face path falls back to the bundled default avatar. Otherwise the
		// async loader fills imageView when the image arrives.
		if (!"".equals(headFace)) {
			mImageLoader.getAvatarImage(mContext, headFace, imageView);
		} else {
			imageView.setImageBitmap(PublicUtil.readBitMap(mContext,
					R.drawable.unlogin_default_avatar));
		}
		news_flag_center.getNewsboxMsg();
	}

	/**
	 * A schedule of 0 shows the 'nothing filled in' text. Any other value is appended to the
	 * completion label with a percent sign, so 60 shows the label followed by '60%'.
	 */
	private void initInfoMsg() {
		int schedule = mSPUtil.getSchedule();
		if (schedule == 0) {
			mInfoMsg_new.setText(getString(R.string.msg_write_null));
		} else {
			mInfoMsg_new.setText(getString(R.string.msg_complete) + schedule
					+ "%");
		}
	}

	/**
	 * Shows the stored points value followed by the points unit string. It stays at the last
	 * stored value until a GetInfo or login reply updates it.
	 */
	private void initOtherInfo() {
		mPointMsg_new.setText(mSPUtil.getIntegral() + getString(R.string.txt_point));

	}

	/**
	 * Must run after setContentView and before setListener, which uses every view found here.
	 * mContext must already be set because readBitMap uses it for the default avatar.
	 */
	private void initView() {
		// 消息显示中间页
		news_flag_center = (HaveNewsImageView) findViewById(R.id.news_flag_center);

		mCloseBtn = (Button) findViewById(R.id.close_btn);
		mLogoutBtn = (Button) findViewById(R.id.logout_btn);
		mModifyPwdBtn = (Button) findViewById(R.id.modify_password);

		mBindBtn_XL = (Button) findViewById(R.id.center_xl_btn);
		mBindBtn_QQ = (Button) findViewById(R.id.center_qq_btn);
		mBindBtn_RR = (Button) findViewById(R.id.center_rr_btn);

		mPersonalInfoView_new = (LinearLayout) findViewById(R.id.center_person);
		mPointQueryView_new = (LinearLayout) findViewById(R.id.center_integral);
		mNewsBox = (RelativeLayout) findViewById(R.id.center_message);
		mCouponsView_new = (LinearLayout) findViewById(R.id.center_ticket);
		mCollect = (LinearLayout) findViewById(R.id.center_collection);

		mComment = (LinearLayout) findViewById(R.id.center_comments);
		mAppointment = (LinearLayout) findViewById(R.id.center_appointment);
		mTimeTable = (LinearLayout) findViewById(R.id.center_schedule);
		mDisclose = (LinearLayout) findViewById(R.id.center_tell);

		mTxtUserName_new = (TextView) findViewById(R.id.center_account);
		mInfoMsg_new = (TextView) findViewById(R.id.center_person_tv);

		mPointMsg_new = (TextView) findViewById(R.id.center_integral_tv);
		mTxtBind_XL = (TextView) findViewById(R.id.center_xl_tv);
		mTxtBind_QQ = (TextView) findViewById(R.id.center_qq_tv);
		mTxtBind_RR = (TextView) findViewById(R.id.center_rr_tv);

		imageView = (CircularImage) findViewById(R.id.cover_user_photo);
		imageView.setImageBitmap(PublicUtil.readBitMap(mContext,
				R.drawable.unlogin_default_avatar));
	}

	/**
	 * Skips the request when either credential is the empty string. The reply goes to
	 * GetLoginInfo, which redraws through initData for any parsed result.
	 */
	private void login(String account, String password) {
		if (("").equals(account) || ("").equals(password)) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", account));
		params.add(new BasicNameValuePair("password", password));
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.LOGIN_URL, params, null, new GetLoginInfo());
	}

	/**
	 * Deletes only the ad_uuid key from the main_settings_info preferences, which are separate
	 * from the user store cleared on logout. commit writes synchronously.
	 */
	private void removeUUid() {
		SharedPreferences shared = mContext.getSharedPreferences(
				"main_settings_info", Context.MODE_PRIVATE);
		shared.edit().remove("ad_uuid").commit();
	}

	/**
	 * Every clickable view is routed to onClick, which tells them apart by object identity.
	 */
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
		mAppointment.setOnClickListener(this);
		mTimeTable.setOnClickListener(this);
		mDisclose.setOnClickListener(this);
	}

	/**
	 * Hides the shared progress dialog through message 22. launchProgress is its counterpart and
	 * sends 11.
	 */
	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

	/**
	 * Only "1" (success) and "0" (failure) are acted on; any other result value is ignored. A
	 * reply that fails to parse shows the failure toast.
	 */
	@Override
	public void interpret(String jsonText) {

		JSONObject object = null;
		try {
			object = new JSONObject(jsonText);
			// getString throws when 'result' is missing, so such a reply also lands in the catch
			// block as a failure. A successful unbind sets RESULT_CANCELED, which replaces an
			// earlier RESULT_OK.
			String res = object.getString("result");
			if ("1".equals(res)) {
				mHandler.sendEmptyMessage(REMOVE);
				setResult(RESULT_CANCELED);
			} else if ("0".equals(res)) {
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

	/**
	 * Each branch refreshes only what the closed child screen could have changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				isChange = true;
				if (!TextUtils.isEmpty(mSPUtil.getNickName()))
					mTxtUserName_new.setText(mSPUtil.getNickName());
				else
					mTxtUserName_new.setText(mSPUtil.getAccount());
				if ("true".equals(mSPUtil.getBindSina())) {
					String sinaAccount = mSPUtil.getSinaAccount();
					mBindBtn_XL.setText(R.string.txt_remove_bind);
					mTxtBind_XL.setText(sinaAccount);
				}
				if (!"true".equals(mSPUtil.getBindSina())) {
					mBindBtn_XL.setText(R.string.txt_bind);
					mTxtBind_XL.setText(R.string.title_sina_weibo_bind);
				}
				if (mSPUtil.getBindQq()) {
					String qqAccount = mSPUtil.getQqAccount();
					mBindBtn_QQ.setText(R.string.txt_remove_bind);
					mTxtBind_QQ.setText(qqAccount);
				}
				if (!mSPUtil.getBindQq()) {
					mBindBtn_QQ.setText(R.string.txt_bind);
					mTxtBind_QQ.setText(R.string.title_qq_bind);
				}
				if (mSPUtil.getBindRr()) {
					String rrAccount = mSPUtil.getRrAccount();
					mBindBtn_RR.setText(R.string.txt_remove_bind);
					mTxtBind_RR.setText(rrAccount);
				}
				if (!mSPUtil.getBindRr()) {
					mBindBtn_RR.setText(R.string.txt_bind);
					mTxtBind_RR.setText(R.string.title_rr_bind);
				}

				initInfoMsg();
				initOtherInfo();
			} else if (resultCode == RESULT_FIRST_USER) {
				// RESULT_FIRST_USER from the login screen asks for a silent re-login with the
				// stored credentials.
				mAccount = mSPUtil.getAccount();
				mPassword = mSPUtil.getPassword();
				login(mAccount, mPassword);
			} else {
				// Any other result from the login screen, including a plain back press, closes
				// this screen too.
				finish();
			}
		} else if (requestCode == BIND) {
			if (resultCode == RESULT_OK) {
				// Each account whose stored display name is non-empty is shown as bound. Rows are
				// only switched to bound here; the initData call from onResume, which follows this
				// callback, resets any that are unbound.
				if (!TextUtils.isEmpty(mSPUtil.getSinaAccount())) {
					mBindBtn_XL.setText(R.string.txt_remove_bind);
					mTxtBind_XL.setText(mSPUtil.getSinaAccount());
				}
				if (!TextUtils.isEmpty(mSPUtil.getQqAccount())) {
					mBindBtn_QQ.setText(R.string.txt_remove_bind);
					mTxtBind_QQ.setText(mSPUtil.getQqAccount());
				}
				if (!TextUtils.isEmpty(mSPUtil.getRrAccount())) {
					mBindBtn_RR.setText(R.string.txt_remove_bind);
					mTxtBind_RR.setText(mSPUtil.getRrAccount());
				}
			}
		} else if (requestCode == COUPONS) {
			if (resultCode == RESULT_OK) {
				// COUPONS is the request code used by the collection row. An OK result fetches the
				// profile summary again.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				NetworkManager.getInstance(this).asyncPostRequest(
						APIProtocol.GET_INFO_URL, params, null, new GetInfo());
			}
		} else if (requestCode == PERSONAL_EDIT || requestCode == PERSONAL) {
			// After the profile screens return OK, only the completion text is redrawn.
			if (resultCode == RESULT_OK) {
				initInfoMsg();
			}
		} else if (requestCode == MODIFY) {
			if (resultCode == RESULT_OK) {
				// After a password change, the stored credentials are sent again through login().
				mAccount = mSPUtil.getAccount();
				mPassword = mSPUtil.getPassword();
				login(mAccount, mPassword);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (mCloseBtn == v) {// 关闭按钮
			backAction();
		} else if (mLogoutBtn == v) {// 退出登录按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.msg_logout_title);
			builder.setMessage(R.string.msg_logout_content);
			builder.setPositiveButton(R.string.ok_btn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Logging out clears the in-memory member id, the whole user store and
							// the ad_uuid key before returning RESULT_OK.
							BririVioAppConfig.mMemberID = null;

							mSPUtil.clearAllItem();
							removeUUid();

							setResult(RESULT_OK);
							finish();
						}
					});
			builder.setNeutralButton(R.string.cancel_btn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (mModifyPwdBtn == v) {// 修改密码按钮
			// appid is forwarded so the password screen gets the same APPID extra this screen
			// received.
			Intent intent = new Intent(this, ModifyPwdUI.class);
			intent.putExtra("APPID", appid);
			startActivityForResult(intent, MODIFY);
		} else if (mBindBtn_XL == v) {// 绑定/解绑新浪微博按钮
			if (!"true".equals(mSPUtil.getBindSina())) {
				Intent intent = new Intent(this, BindAccountUI.class);
				startActivityForResult(intent, BIND);
			} else {
				// The flags are set when the dialog opens, not on confirm. Cancelling leaves them
				// set until another unbind button is pressed, and removeBind reads them only after
				// confirm.
				unbind_sina = true;
				unbind_qq = false;
				unbind_rr = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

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
		} else if (mBindBtn_QQ == v) {// 绑定/解绑QQ按钮
			if (!mSPUtil.getBindQq()) {
				Intent intent = new Intent(this, TencentBindAccountUI.class);
				startActivityForResult(intent, BIND);
			} else {
				unbind_sina = false;
				unbind_qq = true;
				unbind_rr = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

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
		} else if (mBindBtn_RR == v) {// 绑定/解绑人人网按钮
			if (!mSPUtil.getBindRr()) {
				Intent intent = new Intent(this, RenRenBindAccountUI.class);
				startActivityForResult(intent, BIND);
			} else {
				unbind_sina = false;
				unbind_qq = false;
				unbind_rr = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.msg_remove_title);
				builder.setMessage(R.string.msg_remove_content);
				builder.setPositiveButton(R.string.ok_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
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
		} else if (mPersonalInfoView_new == v) {// 个人信息栏
			Intent personalInfo = new Intent(this, PersonalInfoUI.class);
			startActivity(personalInfo);
		} else if (mPointQueryView_new == v) {// 积分查询栏
			Intent nPointQueryView = new Intent(this, PointQueryUI.class);
			// 'params' is copied from this screen's own intent, defaulting to 0 when absent, so
			// every child screen gets the same value.
			nPointQueryView.putExtra("params", getIntent()
					.getIntExtra("params", 0));// 板块代码
			// SINGLE_TOP stops a second copy from being stacked when the target screen is already
			// on top.
			nPointQueryView.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(nPointQueryView);
		} else if (mNewsBox == v) {// 消息盒子栏
			Intent intent = new Intent(this, NewsBoxUI.class);
			intent.putExtra("params", getIntent().getIntExtra("params", 0));// 板块代码
			intent.putExtra("APPID", appid);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else if (mCouponsView_new == v) {// 我的优惠券栏
			Intent myTicket = new Intent(this, MyCouponsUI.class);
			myTicket.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(myTicket);
		} else if (mCollect == v) {// 我的收藏栏
			// This is an explicit component in the com.bririvio.main package. startActivity throws
			// ActivityNotFoundException if that component is not installed.
			ComponentName componetName = new ComponentName("com.bririvio.main",
					"com.bririvio.personal.ui.MyCollectUI");
			Intent it = new Intent();
			it.setComponent(componetName);
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.putExtra("params", getIntent().getIntExtra("params", 0));// 板块代码
			// Started with COUPONS so that its OK result triggers the profile refetch in
			// onActivityResult.
			startActivityForResult(it, COUPONS);
		} else if (mComment == v) {// 我的评论栏
			Intent myComment = new Intent(this, MyCommentsUI.class);
			myComment.putExtra("params", getIntent().getIntExtra("params", 0));// 板块代码
			myComment.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(myComment);
		} else if (mAppointment == v) {// 我的预约栏
			Intent myAppointment = new Intent(this, AppointmentUI.class);
			myAppointment.putExtra("params", getIntent().getIntExtra("params",
					0));// 板块代码
			myAppointment.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(myAppointment);
		} else if (mTimeTable == v) {// 日程表栏
			Intent timeTable = new Intent(this, TimeTableUI.class);
			timeTable.putExtra("params", getIntent()
					.getIntExtra("params", 0));// 板块代码
			timeTable.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(timeTable);
		} else if (mDisclose == v) {// 我要爆料栏
			// Uses the same explicit-component launch as the collection row, but is started
			// without a result.
			ComponentName componetName = new ComponentName("com.bririvio.main",
					"com.bririvio.personal.ui.DiscloseUI");
			Intent intent = new Intent();
			intent.setComponent(componetName);
			intent.putExtra("params", getIntent().getIntExtra("params", 0));// 板块代码
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Order matters here: mContext before initView (avatar decode), initView before setListener,
	 * and the store before initData. Setting RESULT_CANCELED first means the caller sees a cancel
	 * unless a later reply or backAction changes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_center);
		appid = getIntent().getStringExtra("APPID");
		mContext = PersonalCenterUI.this;
		initView();
		setListener();
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		mImageLoader = AsyncImageLoader.getInstance();
		mAccount = mSPUtil.getAccount();

		mPassword = mSPUtil.getPassword();
		mSPUtil = UserInfoSharedPreferences.getInstance(this);

		setResult(RESULT_CANCELED);
		initData();
	}

	/**
	 * Removing FLAG stops the two-minute badge loop from running on a finished activity. The
	 * shared image loader's map is cleared too.
	 */
	@Override
	protected void onDestroy() {
		AsyncImageLoader.getInstance().clearImageMap();
		mHandler.removeMessages(FLAG);
		super.onDestroy();
	}

	/**
	 * Back goes through backAction so its result code follows the same rule as the close button.
	 * Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAction();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Runs initData on every return to the screen, so the display picks up changes from child
	 * screens and a new GetInfo request goes out each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Sends the stored uid of the one flagged account as 'userid', and the reply comes back to
	 * this activity's interpret. With no single flag set, the request goes out with no userid.
	 */
	public void removeBind() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (unbind_sina && !unbind_qq && !unbind_rr) {
			params.add(new BasicNameValuePair("userid", mSPUtil.getSinaUid()));
		} else if (!unbind_sina && unbind_qq && !unbind_rr) {
			params.add(new BasicNameValuePair("userid", mSPUtil.getQqUid()));
		} else if (!unbind_sina && !unbind_qq && unbind_rr) {
			params.add(new BasicNameValuePair("userid", mSPUtil.getRrUid()));
		}
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.REMOVE_BIND_URL, params, null, this);
	}

	/**
	 * Reply handler for login(). On result "1" it copies the profile and the three link objects
	 * from 'data' into the store, then posts initData to the main thread.
	 */
	private class GetLoginInfo implements JSONInterpret {
		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		@Override
		public void interpret(String jsonText) {
			try {
				JSONObject object = new JSONObject(jsonText);
				String res = object.getString("result");
				if ("1".equals(res)) {
					// A missing 'data' object throws before anything is written, so the store
					// stays as it was and no redraw happens.
					JSONObject data = object.getJSONObject("data");
					// mAccount and mPassword hold the values login() was called with, and they are
					// written back only on success.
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

					// data.get throws when the key is absent, which stops here after the profile
					// fields are written and skips initData. A value that is present but not an
					// object, such as JSON null or a string, marks the account unbound.
					Object sinaObj = data.get("weibo_open_user");
					if (sinaObj instanceof JSONObject) {
						JSONObject sina = (JSONObject) sinaObj;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(sina, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(sina, "nick"));
					} else
						mSPUtil.setBindSina("false");

					Object qqObj = data.get("qq_open_user");
					if (qqObj instanceof JSONObject) {
						JSONObject qq = (JSONObject) qqObj;
						mSPUtil.setBindQq(true);
						mSPUtil.setQqUid(JSONUtils.getString(qq, "userid"));
						mSPUtil.setQqAccount(JSONUtils.getString(qq, "nick"));
					} else
						mSPUtil.setBindQq(false);

					Object rrObj = data.get("renren_open_user");
					if (rrObj instanceof JSONObject) {
						JSONObject rr = (JSONObject) rrObj;
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(rr, "userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(rr, "nick"));
					} else
						mSPUtil.setBindRr(false);

					// Posting keeps initData, which touches views, on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							initData();
						}
					});
					// setResult only stores the code returned when the activity finishes, so
					// calling it here has no visible effect yet.
					setResult(RESULT_OK);
				} else {
					// A result other than "1" still redraws from the store, which keeps whatever
					// was saved before.
					handler.post(new Runnable() {
						@Override
						public void run() {
							initData();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}
	}

	/**
	 * Reply handler for the profile-summary request sent from initData and from the COUPONS
	 * result. It shows no progress dialog; its progress callbacks post empty Runnables.
	 */
	private class GetInfo implements JSONInterpret {
		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void interpret(String jsonText) {
			try {
				JSONObject object = new JSONObject(jsonText);
				String res = object.getString("result");
				if ("1".equals(res)) {
					JSONObject data = object.getJSONObject("data");
					// Only schedule, integral and consume_count are taken; every other field of
					// 'data' is ignored.
					mSPUtil.setSchedule(JSONUtils.getInt(data, "schedule"));
					mSPUtil.setIntegral(JSONUtils.getInt(data, "integral"));
					mSPUtil.setConsume(JSONUtils.getInt(data, "consume_count"));
					mHandler.sendEmptyMessage(UPDATE);
					// Any successful GetInfo reply, including the one started by onCreate's
					// initData, replaces the initial RESULT_CANCELED with RESULT_OK.
					setResult(RESULT_OK);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void launchProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
}
