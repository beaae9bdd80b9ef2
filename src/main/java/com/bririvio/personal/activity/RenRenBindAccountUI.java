/*
 * Binds an outside account to the signed-in member inside a WebView and saves the returned ids.
 * initData loads the bind page with the stored member id and shows a loading dialog. When a page
 * whose URL contains CALLBACK_URL finishes, the WebView client asks the page to pass its HTML to
 * the JavaScript bridge. showSource then takes the JSON in the body and posts its result code to
 * mHandler. The handler saves the ids or shows the error text, then closes the activity. The
 * volatile mOnCallbackPage flag is set by the client and cleared by the bridge, so each callback
 * load is parsed at most once.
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
import android.view.View.OnClickListener;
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

public class RenRenBindAccountUI extends Activity implements OnClickListener{

	private Button mBackBtn;
	private TextView title;
	private Context mContext;
	private WebView mOAuthWeb;
	private ProgressDialog mProgressDialog;
	private UserInfoSharedPreferences mSPUtil;
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;
	private static final int EXIT = -1;
	private String error_msg;
	/**
	 * Volatile because the bridge method runs on a WebView background thread, while the client
	 * callbacks that set it run on the main thread.
	 */
	private volatile boolean mOnCallbackPage = false;



	/**
	 * msg.what carries the server's "result" value directly, so only 1 and 0 end the flow. Any
	 * other code falls to default and leaves the activity open behind an invisible WebView. Codes
	 * 11 and 22 come from initData and onPageFinished.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//绑定成功
			case SUCCESS:
				JSONObject data = (JSONObject) msg.obj;
				if (data != null) {
					try {
						// The setters run in order, so a reply missing "nick" has already stored
						// the uid when the catch closes the activity without the toast or a
						// result.
						JSONObject rrObj = data.getJSONObject("data");
						mSPUtil.setRrUid(rrObj.getString("userid"));
						mSPUtil.setRrAccount(rrObj.getString("nick"));
						mSPUtil.setBindRr(true);
					} catch (JSONException e) {
						e.printStackTrace();
						finish();
						break;
					}
				}
				Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				// EXIT is -1, the same value as Activity.RESULT_OK.
				setResult(EXIT);
				finish();
				break;
			case FAILED:
				// error_msg was written on the bridge thread before the message was sent; it is
				// still null if the reply never reached the "error_msg" lookup.
				Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
			// 显示加载对话框
			case 11:
				if (mProgressDialog==null) {
					// Created once and reused; setCancelable(false) overrides the cancelable
					// argument, so only message 22 hides it.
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
		initView();
		// Assigned before initData, the first code that posts a message that reads mContext.
		mContext = this;
		mBackBtn = (Button)findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mOAuthWeb = (WebView) findViewById(R.id.webview);
		WebSettings webSetting = mOAuthWeb.getSettings();
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);

		CookieSyncManager.createInstance(RenRenBindAccountUI.this);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every stored WebView cookie for the app, so the page starts without an earlier
		// session.
		cookieManager.removeAllCookie();

		mOAuthWeb.getSettings().setJavaScriptEnabled(true);

		// The name "local_obj" must match the window.local_obj call in onPageFinished.
		mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");

		mOAuthWeb.setWebViewClient(mClient);

		// Must be set before initData, which reads the member id from it.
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
			// For innerHTML "<head></head><body>{...}</body>", this keeps the text between the
			// tags; the +6 skips the six characters of "<body>". If either tag is missing, indexOf
			// gives -1 and substring throws StringIndexOutOfBoundsException, which this catch does
			// not handle.
			html = html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
			int result = FAILED;
			JSONObject obj = null;
			try {
				obj = new JSONObject(html);
				// result is assigned before "error_msg" is read, so a reply with result 1 and no
				// error_msg still posts SUCCESS with obj.
				result = obj.getInt("result");
				error_msg = obj.getString("error_msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = result;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	private WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every finished page, redirects included, so the dialog hides after the first
			// page.
			mHandler.sendEmptyMessage(22);
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				mOnCallbackPage = true;
				// Page script hands the html element's inner HTML to showSource, whose body is
				// expected to hold the JSON reply.
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			} else {
				mOnCallbackPage = false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mOnCallbackPage = false;
			if (url.indexOf(APIProtocol.CALLBACK_URL) != -1) {
				// Hides the WebView so the raw reply is not shown; it is not made visible again
				// before finish.
				mOAuthWeb.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	};

	private void initData(){
		// Message 11 shows the dialog; onPageFinished sends 22 to hide it.
		mOAuthWeb.loadUrl(APIProtocol.BING_URL+"&type=3&memberid="+mSPUtil.getMemberId());
		mHandler.sendEmptyMessage(11);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.bind_title_tv);
		title.setText(R.string.title_rr);
	}
}
