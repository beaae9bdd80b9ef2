/*
 * Shows the page at APIProtocol.TimeUrl in a zoomable, JavaScript-enabled WebView, with a progress
 * dialog while each page loads. initView sets up the client and starts the load, and setListener
 * makes the back button finish the activity.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;

public class TimeTableUI extends Activity implements View.OnClickListener {
	private WebView webView1;
	private Button back_btn;
	private ProgressDialog mProgressDialog;// 加载框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_more_timeexcle);
		initView();
		setListener();
	}
	
	private void initView() {
		back_btn = (Button) this.findViewById(R.id.back_btn);
		webView1 = (WebView) this.findViewById(R.id.browser_webView1);
		webView1.setFocusable(true);
		// 执行JavaScript脚本
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setSupportZoom(true);  //设置是否支持手势放大缩小
		webView1.getSettings().setBuiltInZoomControls(true); //可以进行放大缩小操作
		webView1.getSettings().setUseWideViewPort(true);   //是网页适应屏幕显示
		// onPageStarted creates the dialog on first use and shows it, and onPageFinished dismisses
		// it; show is wrapped in try because it throws if the activity's window is no longer
		// valid.
		webView1.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressDialog.dismiss();
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(TimeTableUI.this);
					mProgressDialog.setMessage("请稍候...");
					try {
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Loads with certificate errors are cancelled, and the dialog is closed first so
				// it does not stay on screen.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// 证书错误时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of passing it to another app.
				webView1.loadUrl(url);
				return true;
			}
		});

		// The first load starts only after the client is set, so it also raises the progress
		// dialog.
		webView1.loadUrl(APIProtocol.TimeUrl);
	}


	private void setListener() {
		back_btn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (back_btn == v) {
			finish();
		}
	}

}
