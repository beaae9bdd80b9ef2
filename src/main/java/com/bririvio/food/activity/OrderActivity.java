/*
 * Runs an order-payment flow in a WebView. The "post" extra is POSTed to the app server's
 * index.php, and the text of every finished page is sent back through a JavaScript bridge.
 * showSource reads that text to flag payment success or, on app-server pages, to parse a JSON
 * reply into the activity result. Closing is then routed through handler so the WebView is
 * destroyed and the activity finished on the UI thread. The WebViewClient callbacks share
 * currentUrl, isSuccess and loadingShowFlag with the bridge and drive a loading dialog that is
 * created on first use.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbelia.network.BririVioRequest;
import com.bririvio.personal.widget.LoadingDialog;
import com.bririvio.food.R;
import com.bririvio.food.bean.Recommand;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	
		/**缴费Url Post内容*/
		private String post = null;
		/**
		 * Created on the first showLoadingDialog call and reused after that.
		 */
		private LoadingDialog ld;
		/**
		 * Set when a page starts and cleared when a link is intercepted. onPageFinished reads it
		 * to decide whether to hide the dialog.
		 */
		private boolean loadingShowFlag = false;
		/**
		 * Becomes true once a page's text contains the payment-success phrase and is never reset.
		 * It hides the WebView on later page starts and turns off back navigation.
		 */
		private boolean isSuccess = false;
		
		/**UI标题Text*/
		private TextView title;
		/**UI标题返回Button*/
		private ImageButton leftButton;
		private WebView webView;
		/**当前主页面Url*/
		private volatile String currentUrl;
		
		private static final int MSG_WHAT_RETURN = 100; 
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.detial_recomment);
			// Result code 1, the value of RESULT_FIRST_USER, stands if the screen closes before
			// showSource sets RESULT_OK or RESULT_CANCELED.
			setResult(1);
			/* 接收传上来的Post内容 */
			post = (String) getIntent().getSerializableExtra("post");
			initView();
			setListener();
			initData();
		}
		
		/**
		 * Built on the UI thread, so showSource, which the bridge calls off that thread, can have
		 * the WebView destroyed and the activity finished here.
		 */
		private Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WHAT_RETURN:
					webView.destroy();
					finish();
					break;

				default:
					break;
				}
			}
			
		};

		/** 初始化View */
		private void initView() {
			title = (TextView) findViewById(R.id.text_title_nomal);
			leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
			/*WebView设置*/
			webView = (WebView) findViewById(R.id.browser_webView);
			webView.setFocusable(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true); //if open js
			// Exposes InJavaScriptLocalObj to page scripts as window.local_obj, and onPageFinished
			// then calls its showSource.
			webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
			// 设置可以支持缩放  
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);  
		    webView.setWebViewClient(new WebViewClient(){

		    	@Override
		    	public void onPageFinished(WebView view, String url) {
		    		currentUrl = url;
		    		
		    		// The cashier's payment-result page hides the dialog on every finish. Other
		    		// pages hide it only while loadingShowFlag is set.
		    		if (url.contains("http://wapcashier.alipay.com/cashier/asyn_payment_result.htm")) {
		    			dismissLoadingDialog();
					} else if(loadingShowFlag){
		    			dismissLoadingDialog();
		    		} 
		    		
		    		// App-server replies are JSON meant for showSource, so the WebView is hidden
		    		// instead of showing raw text.
		    		if (url.contains(BririVioRequest.APP_SCHME + "/index.php?")) {
		    			webView.setVisibility(View.GONE);
		    		}
		    		// Runs for every finished page and hands its visible text to showSource, which
		    		// checks each page for success or a JSON result.
		    		view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.innerText);");
		    		super.onPageFinished(view, url); 
		    	}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					currentUrl = url;
					
					// Once success has been seen, every later navigation keeps the WebView hidden.
					if (isSuccess) {
						webView.setVisibility(View.GONE);
					}
					
					loadingShowFlag = true;
					showLoadingDialog();
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					dismissLoadingDialog();
					// Cancelling stops the page from loading, and the dialog is closed here as
					// well.
					handler.cancel();
				}

				@Override
	    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    			// The link is loaded in this same WebView, and returning true keeps it from
	    			// being handed elsewhere. onPageStarted sets the flag again for the new page.
	    			loadingShowFlag = false;
	    			showLoadingDialog();
	                	webView.loadUrl(url);
	                	return true;
	            	}
		    }) ;
		    // The post string becomes the request body, encoded with the platform's default
		    // charset.
		    webView.postUrl(BririVioRequest.APP_SCHME + "/index.php?", post.getBytes());
		}
		
		// js通信接口
		final class InJavaScriptLocalObj {
			public void showSource(String html) {
				// The URL is read once from the volatile field, which the WebViewClient writes on
				// the UI thread while this method runs on the bridge's thread.
				String pageUrl = currentUrl;
		    	// The success phrase is checked first. A page containing it neither sets a result
		    	// nor closes the screen, even on an app-server URL.
		    	if (html.contains("付款成功")) {
		    		isSuccess = true;
				} else if (pageUrl != null && pageUrl.startsWith(BririVioRequest.APP_SCHME + "/")) {
					try {
						// Text that is not valid JSON is ignored, and the page stays open. For
						// {"result":0,"error_msg":"x"}, optInt gives 0, so RESULT_CANCELED is set
						// with error_msg "x". A missing result key also reads as 0.
						JSONObject jsonObject = new JSONObject(html);
						if (jsonObject.optInt("result") == 1) {
							setResult(RESULT_OK);
						} else {
							Intent intent = new Intent();
							intent.putExtra("error_msg", jsonObject.optString("error_msg"));
							setResult(RESULT_CANCELED, intent);
						}
						// Closing goes through the handler because this method runs off the UI
						// thread.
						handler.sendEmptyMessage(MSG_WHAT_RETURN);
					} catch (JSONException e) {
					}
				}
		    }

		}

		private void initData() {
			title.setText("购买");
		}

		/** 加载事件 */
		private void setListener() {
			leftButton.setOnClickListener(this);
		}

		/**
		 * Repeated page starts reuse one dialog and skip show when it is already up, so dialogs
		 * never stack.
		 */
		private void showLoadingDialog() {
			if (ld == null) {
				ld = new LoadingDialog(OrderActivity.this);
				ld.setLoadingMessage("请稍候...");
			}

			if (!ld.isShowing()) {
				ld.show();
			}
		}

		private void dismissLoadingDialog() {
			if (ld != null && ld.isShowing()) {
				ld.dismiss();
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.imagebutton_title_nomal_left:
			case R.id.linear_title_nomal_left:
				// Until success, back walks the WebView history and closes the screen from the
				// first page, keeping result 1 unless showSource set one. After success, the
				// button does nothing.
				if (!isSuccess) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						handler.sendEmptyMessage(MSG_WHAT_RETURN);
					}
				}
				break;
				
				
			default:
				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key is consumed by returning true even after success, when it does nothing.
			// Other keys get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if (!isSuccess) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						handler.sendEmptyMessage(MSG_WHAT_RETURN);
					}
				} 
			}else{
				return super.onKeyDown(keyCode, event);
			}
			
			return true;
		}
		

		Recommand appInfo;
	}
