/*
 * Runs a Sina Weibo login in a WebView and turns the server's reply into a local session. When a
 * URL containing APIProtocol.CALLBACK_URL starts loading, the WebView is hidden and the callback
 * flag is set. When that page finishes, injected JavaScript passes the page HTML to the bridge's
 * showSource. showSource parses the JSON inside the body and writes profile data to
 * UserInfoSharedPreferences. It then posts the numeric result to mHandler, which shows a toast or
 * dialog and opens LoginUI or BindLoginUI, or closes the screen. mOnCallbackPage is shared between
 * the UI-thread WebViewClient and the bridge thread.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaLoginUI extends Activity implements View.OnClickListener {
	/**
	 * These codes match the server's result values: showSource posts the parsed result field as
	 * msg.what, so 0, 1 and 2 pick the handler branches directly; EXIT is only the value held
	 * before parsing.
	 */
	private final static int FAILED = 0;
	private final static int SUCCESS = 1;
	private final static int NOBIND = 2;
	private final static int EXIT = -1;
	private AlertDialog mFailAlertDialog;
	private AlertDialog mSucAlertDialog;
	/**
	 * Posted by the SUCCESS branch itself; the value 3 keeps it apart from the server result codes
	 * 0 to 2.
	 */
	static final int LOGIN_SUCCESS = 3;
	private Button mBackBtn;
	private ProgressDialog mProgressDialog;
	private WebView mOAuthWeb;
    private TextView title;
	private Context mContext;
	private String error_msg;
	private UserInfoSharedPreferences mSPUtil;
	private String appid = null;
	/**
	 * Written by WebViewClient callbacks on the UI thread and read by showSource on the JavaScript
	 * bridge thread, hence volatile.
	 */
	private volatile boolean mOnCallbackPage = false;

	private void initData() {
		mOAuthWeb.loadUrl(APIProtocol.LOGIN_SINA_URL+"&type=1");
		// 11 opens the progress dialog; onPageFinished later sends 22 to close it.
		mHandler.sendEmptyMessage(11);
	}
	
	private void initView()
	{
		title = (TextView) findViewById(R.id.bind_title_tv);
		title.setText(R.string.title_sina_weibo);
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			finish();
		}
	}

	/**
	 * Created during activity construction on the main thread, so every branch runs there; the
	 * bridge posts here because it cannot touch views from its own thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILED:
				Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
				// On failure control returns to LoginUI, carrying the same APPID this screen
				// received.
				Intent i = new Intent(SinaLoginUI.this, LoginUI.class);
				i.putExtra("APPID", appid);
				startActivity(i);
				finish();
				break;
			case SUCCESS:
				mSucAlertDialog = new AlertDialog.Builder(mContext).create();
				mSucAlertDialog.setCancelable(false);
				mSucAlertDialog.show();
				final Window win = mSucAlertDialog.getWindow();

				win.setContentView(R.layout.dlg_login);
				((TextView) win.findViewById(R.id.dlg_text))
						.setText(R.string.msg_login_success);
				// The 100 ms delay lets the success dialog appear before LOGIN_SUCCESS dismisses
				// it and finishes.
				mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 100);

				break;
			case NOBIND:
				Toast.makeText(mContext, "未绑定昆山账号", Toast.LENGTH_SHORT).show();
				// Result 2 means the Weibo account has no linked member, so the user is sent to
				// BindLoginUI with isDitch "1" and the APPID.
				Intent i2 = new Intent(SinaLoginUI.this, BindLoginUI.class);
				i2.putExtra("isDitch", "1");
				i2.putExtra("APPID", appid);
				startActivity(i2);
				finish();
				break;
			case 11:
				// The dialog is built once and reused; setCancelable(false) overrides the
				// cancelable true passed to show, so the back key cannot dismiss it.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_loading), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22:
				// Guarded because 22 is sent after every page and can arrive when no dialog is
				// showing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case LOGIN_SUCCESS:
				if (mSucAlertDialog != null && mSucAlertDialog.isShowing())
					mSucAlertDialog.dismiss();
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private WebViewClient mClient = new WebViewClient() {
		/** 此处只处理html页面的加载事件 */
		public void onPageFinished(WebView view, String url) {
			mHandler.sendEmptyMessage(22);

			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				// Hands the full html innerHTML to the bridge registered as local_obj; the reply
				// arrives in showSource on the bridge thread, not here.
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			}
		};

		/** 此处处理所有页面的 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Set on start so the flag is already true when onPageFinished injects the script; the
			// callback page's body is raw JSON, so the WebView is hidden while it loads.
			mOnCallbackPage = url.indexOf(APIProtocol.CALLBACK_URL) != -1;
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				mOAuthWeb.setVisibility(View.INVISIBLE);
			}
		};

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling aborts the load on any certificate error instead of proceeding.
			handler.cancel(); // 证书无效时中止加载
		};
	};

	/**
	 * Methods here are called from page JavaScript off the UI thread; each one only posts to
	 * mHandler or parses text.
	 */
	final class InJavaScriptLocalObj {
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}

		public void showSource(String html) {
			// Drops calls made while any page other than the callback page is current.
			if (!mOnCallbackPage) {
				return;
			}
			// The offset 6 is the length of "<body>": for "<head></head><body>{...}</body>" the
			// tag starts at 13, so content starts at 19.
			String content = html.substring(
					html.indexOf("<body>") + 6, html.indexOf("</body>"));
			int result = EXIT;
			JSONObject obj=null;
			try {

				obj = new JSONObject(content);
				result = obj.getInt("result");
				if (result == 1) {
					/** 获取 data 数据 解析 */
					JSONObject data = obj.getJSONObject("data");

					mSPUtil.setAccount(JSONUtils.getString(
							data, "member_name"));
					mSPUtil.setPassword(JSONUtils.getString(
							data, "password"));
					// The member id also goes into the static BririVioAppConfig.mMemberID as well
					// as preferences.
					BririVioAppConfig.mMemberID = JSONUtils.getString(data,
							"memberid");
					mSPUtil.setMemberId(JSONUtils.getString(
							data, "memberid"));
					mSPUtil.setSchedule(JSONUtils.getInt(
							data, "schedule"));
					mSPUtil.setNickName(JSONUtils.getString(
							data, "nick"));
					mSPUtil.setGender(JSONUtils.getInt(data,
							"gender"));
					mSPUtil.setHeadFace(JSONUtils.getString(
							data, "headface"));
					mSPUtil.setBirthday(JSONUtils.getLong(
							data, "birthday"));
					mSPUtil.setArea(JSONUtils.getInt(data,
							"area"));
					mSPUtil.setStreet(JSONUtils.getInt(data,
							"street"));
					mSPUtil.setCommunity(JSONUtils.getInt(
							data, "community"));
					mSPUtil.setAddress(JSONUtils.getString(
							data, "location"));
					mSPUtil.setIntroduce(JSONUtils.getString(
							data, "introduce"));
					mSPUtil.setIntegral(JSONUtils.getInt(
							data, "integral"));
					mSPUtil.setConsume(JSONUtils.getInt(data,
							"consume_count"));

					// data.get throws if the key is absent, which leads to FAILED; any value that
					// is not an object, such as JSONObject.NULL, is recorded as not bound.
					Object weiBoJsonObj = data.get("weibo_open_user");
					if (weiBoJsonObj instanceof JSONObject) {
						JSONObject weiboJson = (JSONObject) weiBoJsonObj;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(
								weiboJson, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(weiboJson,
								"nick"));
					} else {
						mSPUtil.setBindSina("false");
					}

					Object qqJsonObj = data.get("qq_open_user");
					if (qqJsonObj instanceof JSONObject) {
						JSONObject qqJson = (JSONObject) qqJsonObj;
						mSPUtil.setBindQq(true);
						mSPUtil.setQqUid(JSONUtils.getString(qqJson,
								"userid"));
						mSPUtil.setQqAccount(JSONUtils.getString(qqJson,
								"nick"));
					} else {
						mSPUtil.setBindQq(false);
					}

					Object rrJsonObj = data.get("renren_open_user");
					if (rrJsonObj instanceof JSONObject) {
						JSONObject rrJson = (JSONObject) rrJsonObj;
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(rrJson,
								"userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(rrJson,
								"nick"));
					} else {
						mSPUtil.setBindRr(false);
					}

				} else if (result == 0) {
					// Kept in the field so the FAILED branch can toast it.
					error_msg = obj.getString("error_msg");
					// 登录失败
				} else if (result == 2) {
					/** 获取 data 数据 解析 */
					JSONObject data = obj.getJSONObject("data");
					mSPUtil.setBindSina("true");
					mSPUtil.setSinaUid(JSONUtils.getString(data,
							"userid"));
					mSPUtil.setSinaAccount(JSONUtils
							.getString(data, "nick"));
					
					mSPUtil.setUserid_dsf(JSONUtils.getString(data, "userid"));
					mSPUtil.setHeadface_dsf(JSONUtils.getString(data, "headface"));
					mSPUtil.setGender_dsf(JSONUtils.getString(data, "gender"));
					mSPUtil.setType_dsf("1");
					mSPUtil.setNick_dsf(JSONUtils.getString(data, "nick"));
					mSPUtil.setMemberid_dsf("");
					mSPUtil.setOpenid_dsf(JSONUtils.getString(data, "openid"));
					mSPUtil.setName_dsf(JSONUtils.getString(data, "name"));
					mSPUtil.setLastloginip_dsf(JSONUtils.getString(data, "lastloginip"));
					mSPUtil.setPassword_dsf(JSONUtils.getString(data, "password"));
					
			
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSON error becomes FAILED, even one thrown after result was read as 1;
				// setters already called are not undone here.
				result = FAILED;
				error_msg = "登录失败";
			}

			Message msg = new Message();
			msg.what = result;
			// The handler in this class never reads msg.obj.
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_account);
		 // APPID is only passed on to LoginUI or BindLoginUI.
		 appid = getIntent().getStringExtra("APPID");
		initView();
		mContext = this;
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);

		mOAuthWeb = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mOAuthWeb.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// Cookies, cache and history are cleared so a session left from an earlier sign-in does
		// not skip the login form.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

		mOAuthWeb.clearCache(true);
		mOAuthWeb.clearHistory();

		mOAuthWeb.getSettings().setJavaScriptEnabled(true);
		// The name must match window.local_obj in the script injected by onPageFinished.
		mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		mOAuthWeb.setWebViewClient(mClient);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initData();

	}

}
