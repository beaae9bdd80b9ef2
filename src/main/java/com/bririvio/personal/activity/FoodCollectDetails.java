/*
 * Shows the details of a food shop read once in onCreate from CacheObject under the key shop. It
 * fills the name, spending type, introduction and release-date labels, and removes that cache
 * entry in onDestroy. It also has a helper that draws text as a black-on-transparent QR bitmap
 * with its margin cropped.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.Shop;
import com.bririvio.personal.util.CacheObject;
import com.bririvio.personal.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class FoodCollectDetails extends Activity {
	String tag = "FoodCollectDetails";

	private ImageView pictureIv;
	private TextView coupons_nameTv, spending_typeTv, coupons_validityTv,
			coupons_contentTv, coupons_timeTv, couponse_codeTv;
	private Shop shop;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_food_collect_details);
		initView();
		initData();
	}

	/**
	 * 生成二维码
	 * 
	 * @param content
	 * @return
	 */
	private Bitmap encode2DCode(String content) {
		Bitmap bt = null;
		Hashtable<EncodeHintType, ErrorCorrectionLevel> hst = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
		// 设置二维码容错率
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// 转换成BitMatrix位矩阵 (二维矩阵hash)
		int bitMapHeight = AppConfig.dipToPx(FoodCollectDetails.this, 220);
		BitMatrix bm = null;
		try {
			// Asks for a square matrix 220 dp on each side, converted to pixels.
			bm = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
					bitMapHeight, bitMapHeight, hst);
			int width = bm.getWidth();// 获得位矩阵的宽
			int height = bm.getHeight();// 获得位矩阵的高
			// The array starts all zero, which in ARGB is fully transparent, so only set modules
			// are painted opaque black.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {// 遍历像素（行）
				for (int x = 0; x < width; x++) {// 遍历像素 (列)
					if (bm.get(x, y)) {
						pixels[y * width + x] = 0xff000000;// 设置像素点的颜色
					}
				}
			}
			bt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bt.setPixels(pixels, 0, width, 0, 0, width, height);
			// 裁掉四周白边
			int padding = AppConfig.dipToPx(this, 15);
			// Crops 15 dp from every side and uses the width for both sizes because the matrix is
			// square. For example, at density 1 a 220 px image becomes a 190 px square starting at
			// (15,15).
			bt = Bitmap.createBitmap(bt, padding, padding, bt.getWidth()
					- padding * 2, bt.getWidth() - padding * 2);
		} catch (WriterException e) {

			e.printStackTrace();
		}
		// Returns null if encoding fails.
		return bt;
	}

	private void initData() {

		shop = (Shop) CacheObject.getInance().get("shop");

		Log.e(tag, String.valueOf(shop));
		// With no cached shop, the labels keep their layout text.
		if (shop != null) {
			coupons_nameTv.setText(shop.name);
			if (!TextUtils.isEmpty(shop.cover)) {
			}
			spending_typeTv.setText(getString(R.string.txt_spending_type)
					+ "美食");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			coupons_contentTv.setText(shop.introduce);
			// createtime is a string of seconds. Widening it to long before multiplying by 1000
			// keeps the millisecond value from overflowing int; for example, 1400000000 becomes
			// 1400000000000. A non-numeric value throws NumberFormatException here.
			long time = Integer.parseInt(shop.createtime);
			time = time * 1000;
			coupons_timeTv
					.setText(getString(R.string.txt_release_time)
							+ formatter.format(new Date(time)));
		}
	}

	private void initView() {

		pictureIv = (ImageView) findViewById(R.id.coupons_pic);
		coupons_nameTv = (TextView) findViewById(R.id.coupons_name);
		spending_typeTv = (TextView) findViewById(R.id.spending_type);
		coupons_validityTv = (TextView) findViewById(R.id.coupons_validity);
		coupons_contentTv = (TextView) findViewById(R.id.coupons_content);
		coupons_timeTv = (TextView) findViewById(R.id.coupons_time);
		couponse_codeTv = (TextView) findViewById(R.id.coupons_code);

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Drops the cached shop so a later instance does not show it again.
		CacheObject.getInance().remove("shop");
		super.onDestroy();
	}
}
