/*
 * Signs a user in through an outside account in a WebView and routes them by the server's answer.
 * The page load, the callback detection and the bridge hand-off work as in the bind screen. Here
 * showSource also copies the reply into UserInfoSharedPreferences before posting the result code.
 * Code 1 saves the full member profile and the open-user records. Code 2 saves the outside profile
 * into the *_dsf settings. Code 0 keeps the server's error text. The handler then shows a short
 * success dialog and closes, opens LoginUI after a failure, or opens BindLoginUI when no local
 * account is bound. The APPID extra received at start is passed on in both cases.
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
import android.view.View.OnClickListener;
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

public class RenRenLoginUI extends Activity implements OnClickListener{

	private Button mBackBtn;
	private TextView title;
	private Context mContext;
	private WebView mOAuthWeb;
	private ProgressDialog mProgressDialog;
	private UserInfoSharedPreferences mSPUtil;
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;
	private static final int NOBIND = 2;
	private String error_msg;
	/**
	 * Read from the "APPID" extra in onCreate; it is null if the extra is absent, and it is
	 * forwarded unchanged.
	 */
	private String appid = null;
	private volatile boolean mOnCallbackPage = false;
	private AlertDialog mFailAlertDialog;
	private AlertDialog mSucAlertDialog;
	/**
	 * Internal code, distinct from the server codes 0, 1 and 2; a server result of 3 would also
	 * take this path and just close the activity.
	 */
	static final int LOGIN_SUCCESS = 3;


	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//登陆成功
			case SUCCESS:
				mSucAlertDialog = new AlertDialog.Builder(mContext).create();
				mSucAlertDialog.setCancelable(false);
				mSucAlertDialog.show();
				// The layout is set after show(), once the dialog's window has been built.
				Window sucWindow = mSucAlertDialog.getWindow();
				sucWindow.setContentView(R.layout.dlg_login);
				TextView tv = (TextView) sucWindow.findViewById(R.id.dlg_text);
				tv.setText(R.string.msg_login_success);
				// Keeps the success dialog up for 100 ms, then LOGIN_SUCCESS dismisses it and
				// finishes.
				mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 100);
				break;
			case LOGIN_SUCCESS:
				if(mSucAlertDialog!=null && mSucAlertDialog.isShowing()){
					mSucAlertDialog.dismiss();
				}
				finish();
				break;
			case FAILED:
				// Holds the server's error_msg for result 0, or the fixed text set in the catch
				// when parsing failed.
				Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
				Intent fail_intent = new Intent(RenRenLoginUI.this,LoginUI.class);
				fail_intent.putExtra("APPID", appid);
				startActivity(fail_intent);
				finish();
				break;
			// 显示加载对话框
			case 11:
				if (mProgressDialog==null) {
					mProgressDialog=ProgressDialog.show(mContext, null,getString(R.string.dlg_loading), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				}
				else {
					mProgressDialog.show();
				}
				break;
			// 关闭加载对话框
			case 22:
				if(mProgressDialog!=null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			case NOBIND:
				Toast.makeText(mContext, "未绑定昆山账号", Toast.LENGTH_SHORT).show();
				Intent no_intent = new Intent(RenRenLoginUI.this,BindLoginUI.class);
				// "isDitch" is sent as "1" along with APPID.
				no_intent.putExtra("isDitch", "1");
				no_intent.putExtra("APPID", appid);
				startActivity(no_intent);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	public void onClick(View v) {
		if (mBackBtn==v) {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前视图
		setContentView(R.layout.layout_bind_account);
		appid = getIntent().getStringExtra("APPID");
		initView();
		mContext = this;
		mBackBtn = (Button)findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mOAuthWeb = (WebView) findViewById(R.id.webview);
		WebSettings webSetting = mOAuthWeb.getSettings();
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);

		CookieSyncManager.createInstance(RenRenLoginUI.this);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		mOAuthWeb.getSettings().setJavaScriptEnabled(true);

		mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");

		mOAuthWeb.setWebViewClient(mClient);

		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initData();
	}

	final class InJavaScriptLocalObj {
		@SuppressWarnings("unused")
		public void showSource(String html) {
			if (!mOnCallbackPage) {
				return;
			}
			mOnCallbackPage = false;
			// Same body extraction as the bind screen; a missing tag throws outside the JSON
			// catch.
			html = html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
			int result = -1;
			JSONObject obj = null;
			try {
				obj = new JSONObject(html);
				result = obj.getInt("result");
				// Fields are saved one at a time. data.get throws if a key such as
				// "weibo_open_user" is absent, so the profile saved before it stays, but the catch
				// reports FAILED.
				if (result == 1) {
					JSONObject data = obj.getJSONObject("data");
					mSPUtil.setAccount(JSONUtils.getString(data, "member_name"));
					mSPUtil.setPassword(JSONUtils.getString(data, "password"));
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
					Object sina_obj = data.get("weibo_open_user");
					// Any non-object value, such as JSON null, counts as unbound and clears that
					// flag.
					if( sina_obj instanceof JSONObject){
						JSONObject sina = (JSONObject) sina_obj;
						mSPUtil.setBindSina("true");
						mSPUtil.setSinaUid(JSONUtils.getString(sina, "userid"));
						mSPUtil.setSinaAccount(JSONUtils.getString(sina, "nick"));
					}
					else{
						mSPUtil.setBindSina("false");
					}
					Object qq_obj = data.get("qq_open_user");
					if( qq_obj instanceof JSONObject){
						JSONObject qq = (JSONObject) qq_obj;
						mSPUtil.setBindQq(true);
						mSPUtil.setQqUid(JSONUtils.getString(qq, "userid"));
						mSPUtil.setQqAccount(JSONUtils.getString(qq, "nick"));
					}
					else{
						mSPUtil.setBindQq(false);
					}
					Object rr_obj = data.get("renren_open_user");
					if( rr_obj instanceof JSONObject){
						JSONObject rr = (JSONObject) rr_obj;
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(rr, "userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(rr, "nick"));
					}
					else{
						mSPUtil.setBindRr(false);
					}
				}
				else if(result == 0){
					error_msg = obj.getString("error_msg");
				}
				else if(result ==2){
					//未绑定昆山账户
						JSONObject rr = obj.getJSONObject("data");
						mSPUtil.setBindRr(true);
						mSPUtil.setRrUid(JSONUtils.getString(rr, "userid"));
						mSPUtil.setRrAccount(JSONUtils.getString(rr, "nick"));
						mSPUtil.setUserid_dsf(JSONUtils.getString(rr, "userid"));
						mSPUtil.setHeadface_dsf(JSONUtils.getString(rr, "headface"));
						mSPUtil.setGender_dsf(JSONUtils.getString(rr, "gender"));
						mSPUtil.setType_dsf("3");
						mSPUtil.setNick_dsf(JSONUtils.getString(rr, "nick"));
						mSPUtil.setMemberid_dsf("");
						mSPUtil.setOpenid_dsf(JSONUtils.getString(rr, "openid"));
						mSPUtil.setName_dsf(JSONUtils.getString(rr, "name"));
						mSPUtil.setLastloginip_dsf(JSONUtils.getString(rr, "lastloginip"));
						mSPUtil.setPassword_dsf(JSONUtils.getString(rr, "password"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Overrides any result read earlier, so a reply that fails partway is always
				// reported as a failure with the fixed message.
				result = FAILED;
				error_msg = "登录失败";
			}
			Message msg = new Message();
			msg.what = result;
			// obj is null when the body was not JSON; the handler here never reads it.
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	private WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			mHandler.sendEmptyMessage(22);
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				mOnCallbackPage = true;
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			} else {
				mOnCallbackPage = false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mOnCallbackPage = false;
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				mOAuthWeb.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	};

	private void initData(){
		mOAuthWeb.loadUrl(APIProtocol.LOGIN_SINA_URL+"&type=3");
		// Shows the loading dialog, which onPageFinished hides with message 22.
		mHandler.sendEmptyMessage(11);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.bind_title_tv);
		title.setText(R.string.title_rr);
	}
}
