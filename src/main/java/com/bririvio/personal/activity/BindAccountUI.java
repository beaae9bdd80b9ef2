/*
 * Runs a third-party account binding flow inside a WebView. onCreate clears cookies, cache and
 * history, then registers a JavaScript bridge and a WebViewClient, and initData loads the binding
 * page for the stored member id while a loading dialog shows. When a page whose URL contains the
 * callback address finishes loading, the client injects script that passes the page HTML to the
 * bridge. The bridge parses the JSON body and posts a result code to mHandler, which saves the
 * returned uid and nickname, shows a toast and closes the screen. RESULT_OK is set only on
 * success.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定第三方账号
 * 
 * 
 */
public class BindAccountUI extends Activity implements View.OnClickListener {

	private WebView mOAuthWeb;
	private Button mBackBtn;
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private TextView title;
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;
	private static final int EXIT = -1;
	private UserInfoSharedPreferences mSPUtil;
	/**
	 * Fallback toast text for FAILED and EXIT; showSource replaces it with the server's error_msg
	 * whenever that key parses.
	 */
	private String msg_f = "绑定失败";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_account);
		initView();

		mContext = this;
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mOAuthWeb = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mOAuthWeb.getSettings();
		// 不保存数据
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// 清空Cookies
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		// 清空缓存
		mOAuthWeb.clearCache(true);
		mOAuthWeb.clearHistory();
		mOAuthWeb.getSettings().setJavaScriptEnabled(true);
		// 注册供回调页面读取结果的JS接口
		mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		mOAuthWeb.setWebViewClient(mClient);
		mSPUtil = UserInfoSharedPreferences.getInstance(BindAccountUI.this);
		initData();
	}

	/**
	 * Codes 1, 0 and -1 come from showSource; 11 shows and 22 hides the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (jsonObject != null) {
					try {
						JSONObject obj = jsonObject.getJSONObject("data");
						mSPUtil.setSinaUid(obj.getString("userid"));
						mSPUtil.setSinaAccount(obj.getString("nick"));
						mSPUtil.setBindSina("true");
					} catch (JSONException e) {
						e.printStackTrace();
						finish();
						break;
					}
				}
				Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				break;
			case FAILED:
				Toast.makeText(mContext, msg_f, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case EXIT:
				Toast.makeText(mContext, msg_f, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 11:
				if (null == mProgressDialog) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_loading), true, true);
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
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * showSource is called from page script, so it only parses the result and forwards it through
	 * mHandler, which touches the views.
	 */
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			int start = html.indexOf("<body>");
			int end = html.indexOf("</body>");
			// Offset 6 is the length of "<body>", so the text between the body tags is taken as
			// the JSON reply.
			String json = html.substring(start + 6, end);
			JSONObject obj = null;
			// Starting at -1 makes an unparseable body post EXIT. getInt runs before getString, so
			// a body like {"result":1,"data":{...}} with no error_msg still posts SUCCESS with the
			// parsed object, and msg_f keeps its old text.
			int result = -1;
			try {
				obj = new JSONObject(json);
				result = obj.getInt("result");
				msg_f = obj.getString("error_msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = result;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	WebViewClient mClient = new WebViewClient() {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Hides the view as the callback page starts loading, so its raw JSON body is never
			// shown.
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				mOAuthWeb.setVisibility(View.INVISIBLE);
			}
		}

		// 接收证书错误
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load of any page whose certificate fails.
			handler.cancel();
		}

		public void onPageFinished(WebView view, String url) {
			// Every finished page, whether or not it is the callback, dismisses the dialog that
			// initData opened.
			mHandler.sendEmptyMessage(22);
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			}
		};
	};

	private void initView() {
		title = (TextView) findViewById(R.id.bind_title_tv);
		title.setText(R.string.title_sina_weibo);
	}

	private void initData() {
		// The URL is BING_URL with type fixed at 1 and the stored member id appended as query
		// parameters; message 11 then shows the loading dialog until the first page finishes.
		mOAuthWeb.loadUrl(APIProtocol.BING_URL + "&type=" + 1 + "&memberid="
				+ mSPUtil.getMemberId());
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			finish();
		}
	}
}
