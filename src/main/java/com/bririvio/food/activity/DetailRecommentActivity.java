/*
 * Shows a topic in an embedded WebView. The topic id comes from the launching Intent, and each
 * onResume fetches the topic details in the background, then sets the title and loads the returned
 * content string as a URL. A custom WebViewClient keeps followed links inside the same WebView and
 * shows a loading dialog for each page load. The title back button and the hardware Back key share
 * one rule: step back through the WebView history if possible, otherwise finish.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.personal.widget.LoadingDialog;
import com.bririvio.food.R;
import com.bririvio.food.bean.DetailTopicInfo;
import com.bririvio.food.bean.Recommand;
import com.bririvio.personal.common.APIProtocol;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 
 *Title:DetailRecommentActivity.java
 *Description:推荐专题详情.
 */
public class DetailRecommentActivity extends BaseActivity implements
		View.OnClickListener {
	private final String URL_SCHME = APIProtocol.HOST_URL;
	private LoadingDialog ld;
	private String url = null;
	Recommand appInfo;
	private String id;
	private ImageButton leftButton;
	private TextView title;
	private WebView webView;
	
	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		webView = (WebView) findViewById(R.id.browser_webView);
		webView.setFocusable(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// JavaScript, plugins, zoom and the wide viewport are set before any page loads, so they
		// apply to the topic page and to every link followed from it.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing the URL to another app.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				ld.close();
				// 证书错误时拒绝加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// Each page start closes the previous dialog and makes a new one; ld always refers
				// to the latest one, which the finish and SSL-error callbacks close.
				if (ld != null) {
					ld.close();
				}
				ld = new LoadingDialog(DetailRecommentActivity.this);
				ld.setLoadingMessage("请稍候...");
				ld.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the dialog that onPageStarted created for the same load.
				ld.close();
				super.onPageFinished(view, url);
			}
		});
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
		case R.id.linear_title_nomal_left:
			// Back walks the page history first and finishes only when there is nothing left to go
			// back to.
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_recomment);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		initView();
		setListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				finish();
			}
			// Returning true consumes the Back key, so the default finish does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen fetches the topic again and reloads
		// the page.
		new GetDetailTopicInfoTask(this).execute(id);
	}

	/**
	 * 专题详情的异步任务
	 * 
	 */
	class GetDetailTopicInfoTask extends LanbeliaAsyncTask<String, String, DetailTopicInfo> {
		public GetDetailTopicInfoTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		/**
		 * Any I/O, timeout or JSON error is only logged and yields null, which onPostExecute
		 * treats as nothing to show.
		 */
		@Override
		protected DetailTopicInfo doInBackground(String... params) {
			DetailTopicInfo detailTopicInfo = null;
			try {
				detailTopicInfo = BririVioLib.getInstance(
						DetailRecommentActivity.this).getDetailTopicInfo(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return detailTopicInfo;
		}

		protected void onPostExecute(DetailTopicInfo detailTopicInfo) {
			super.onPostExecute(detailTopicInfo);
			// The screen updates only when the base task reports no error, a result arrived and
			// its result code is 1. Empty content leaves the current page as it is.
			if (errorStr == null && detailTopicInfo != null&&detailTopicInfo.result==1) {
				DetailRecommentActivity.this.title.setText(detailTopicInfo.name);
				if (!TextUtils.isEmpty(detailTopicInfo.content)) {
					DetailRecommentActivity.this.webView.loadUrl(detailTopicInfo.content);
				}
			}
		}
	}
}
