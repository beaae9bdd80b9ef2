/*
 * Binds a QQ account to the member already stored in preferences. It loads a bind page keyed by
 * that member id and waits for the callback page. Once the callback page has finished loading,
 * injected JavaScript returns its HTML to showSource. showSource reads the result and error_msg
 * from the JSON body and posts the result to mHandler. On SUCCESS the handler saves the QQ uid and
 * nick and returns RESULT_OK. On FAILED it shows error_msg and closes.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.bririvio.personal.db.UserInfoSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentBindAccountUI extends Activity implements View.OnClickListener {
	private final static int FAILED = 0;
	private final static int SUCCESS = 1;
	private final static int NOBIND = 2;
	private final static int EXIT = -1;
	private AlertDialog mFailAlertDialog;
	private AlertDialog mSucAlertDialog;
	static final int LOGIN_SUCCESS = 3;
	private Button mBackBtn;
	private ProgressDialog mProgressDialog;
	private WebView mOAuthWeb;
	private TextView title;
	private Context mContext;
	private String error_msg;
	/**
	 * Set in onPageFinished here, just before the script is injected, and read on the bridge
	 * thread.
	 */
	private volatile boolean mOnCallbackPage = false;
	private UserInfoSharedPreferences mSPUtil;

	private void initData() {
		mOAuthWeb
				.loadUrl("http://app.portal.example/index.php?m=member&c=api&a=bind&type=2&memberid="+mSPUtil.getMemberId());
		mHandler.sendEmptyMessage(11);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.bind_title_tv);
		title.setText(R.string.title_qq);
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			finish();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILED:
				Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
				finish();
				break;
			case SUCCESS:
				JSONObject result = (JSONObject) msg.obj;
				if (result != null) {
					try {
						// If data, userid or nick is missing, the catch finishes without the toast
						// or RESULT_OK.
						JSONObject data = result.getJSONObject("data");
						mSPUtil.setQqUid(data.getString("userid"));
						mSPUtil.setQqAccount(data.getString("nick"));
						mSPUtil.setBindQq(true);
					} catch (JSONException e) {
						e.printStackTrace();
						finish();
						break;
					}

				}
				Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				// RESULT_OK tells the starting activity that the binding was stored.
				setResult(RESULT_OK);
				finish();

				break;
			case 11:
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
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private WebViewClient mClient = new WebViewClient() {
		/** 此处只处理html页面的加载事件 */
		public void onPageFinished(WebView view, String url) {
			mHandler.sendEmptyMessage(22);
			// Calls to showSource are ignored unless the finished page is the callback page.
			mOnCallbackPage = url.indexOf("http://app.portal.example/index.php?m=member&c=api&a=callback") != -1;

			if (url.indexOf("http://app.portal.example/index.php?m=member&c=api&a=callback") != -1) {
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			}
		};

		/** 此处处理所有页面的 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.indexOf("http://app.portal.example/index.php?m=member&c=api&a=callback") != -1) {
				// Hidden while the callback page loads because its body is JSON, not a page for
				// the user.
				mOAuthWeb.setVisibility(View.INVISIBLE);
			}
		};

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Aborts the load on any certificate error.
			handler.cancel(); // 证书无效时中止加载
		};
	};

	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			if (!mOnCallbackPage) {
				return;
			}
			String content = html.substring(
					html.indexOf("<body>") + 6, html.indexOf("</body>"));
			// result is read before error_msg, so a missing error_msg throws but keeps the code
			// already read; only an unparseable body or a missing result leaves FAILED.
			int result = FAILED;
			JSONObject obj = null;
			try {

				obj = new JSONObject(content);
				result = obj.getInt("result");
				error_msg = obj.getString("error_msg");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = result;
			msg.obj = obj;
			// The handler has no case for result 2 or other codes, so such replies leave the
			// screen open.
			mHandler.sendMessage(msg);
		}
	};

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
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

		mOAuthWeb.getSettings().setJavaScriptEnabled(true);
		mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		mOAuthWeb.setWebViewClient(mClient);
		// Must precede initData, which builds the bind URL from the stored member id.
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initData();

	}

}
