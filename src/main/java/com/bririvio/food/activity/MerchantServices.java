package com.bririvio.food.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.view.FoodToast;

import java.util.List;

/**
 * 商家服务, opened from the More tab for a shop member. A customer's consume code, typed in or
 * scanned from its QR code, opens ScanDetailsUI, where the coupon is checked and used. The screen
 * also leads to the cooperation pictures (SjhzActivity).
 */
public class MerchantServices extends BaseActivity implements View.OnClickListener {

	/**
	 * The scanner is started by the action of zxing's Barcode Scanner, which answers with the
	 * text it read in the SCAN_RESULT extra.
	 */
	private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
	private static final String SCAN_RESULT = "SCAN_RESULT";
	private static final int SCAN_CODE = 1;

	private ImageButton leftButton;
	private TextView title;
	private EditText codeEt;
	private Button enterBt;
	private Button scanBt;
	private Button cooperationBt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_services);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		codeEt = (EditText) findViewById(R.id.code_ackbutton_edit);
		enterBt = (Button) findViewById(R.id.manuallY_enter_button);
		scanBt = (Button) findViewById(R.id.merchant_services_qrcode);
		cooperationBt = (Button) findViewById(R.id.merchant_services_price);
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		enterBt.setOnClickListener(this);
		scanBt.setOnClickListener(this);
		cooperationBt.setOnClickListener(this);
	}

	private void initData() {
		title.setText("商家服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		case R.id.manuallY_enter_button:
			String code = codeEt.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				FoodToast.showToast(this, "请输入消费码");
			} else {
				showCoupon(code);
			}
			break;
		case R.id.merchant_services_qrcode:
			Intent scan = new Intent(SCAN_ACTION);
			// Starting an intent nothing handles throws ActivityNotFoundException.
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(scan, PackageManager.MATCH_DEFAULT_ONLY);
			if (list != null && list.size() > 0) {
				startActivityForResult(scan, SCAN_CODE);
			} else {
				FoodToast.showToast(this, "未找到二维码扫描程序");
			}
			break;
		case R.id.merchant_services_price:
			startActivity(new Intent(this, SjhzActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCAN_CODE && resultCode == RESULT_OK && data != null) {
			showCoupon(data.getStringExtra(SCAN_RESULT));
		}
	}

	/**
	 * ScanDetailsUI looks the code up; it reports an empty one itself.
	 */
	private void showCoupon(String code) {
		Intent intent = new Intent(this, ScanDetailsUI.class);
		intent.putExtra("result", code);
		startActivity(intent);
	}
}
