/*
 * Shows the points-redemption web page in a WebView, with a back button that closes the screen.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bririvio.personal.R;

public class RedeemCreditsUI extends Activity implements View.OnClickListener {
	private WebView mWebView;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_credits);
		// initView must run before initData, because loadUrl uses the WebView that initView looks
		// up.
		initView();
		initData();
		setListener();
	}

	private void initData() {
		mWebView.loadUrl("http://points.example:89/jf/");
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.point_web);
		backButton = (Button) findViewById(R.id.back_btn);
	}

	private void setListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		}
	}

}
