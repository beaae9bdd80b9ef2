/*
 * Shows the details of one coupon, passed as a serializable "content" extra: name, spending type,
 * consume code, validity range, introduction and release date. It also shows a QR code of the
 * consume code. onCreate looks up every view before initData fills them, and encode2DCode renders
 * the code into a bitmap with ZXing and trims its outer margin.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.AppConfig;
import com.bririvio.personal.util.TextColorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 优惠券详情界面
 * 
 * 
 */
public class CouponsDetailsUI extends Activity implements View.OnClickListener {
	private Button mBackBtn;
	private TextView mCouponsName;
	private TextView mCouponseCode;
	private TextView mCouponseType;
	private TextView mValidity;
	private TextView mContent;
	private TextView mCreateTime;
	private ImageView mCouponsImage;
	private Context mContext;
	private AsyncImageLoader mLoader;
	private Coupons mCoupons;

	/** 生成二维码 */
	private Bitmap encode2DCode(String code) {
		// Level H error correction keeps the code readable with roughly 30% of it damaged.
		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

		BitMatrix byteMatrix = null;
		Bitmap bitmap = null;
		// Width and height are the same, so the later crop can use the bitmap width for both
		// sides.
		int byteWidth = AppConfig.dipToPx(CouponsDetailsUI.this, 220);
		int byteHeight = AppConfig.dipToPx(CouponsDetailsUI.this, 220);
		try {
			byteMatrix = new MultiFormatWriter().encode(code,
					BarcodeFormat.QR_CODE, byteWidth, byteHeight, hst);
			int width = byteMatrix.getWidth();
			int height = byteMatrix.getHeight();

			// A new int array is all zero, which is a fully transparent pixel, so only set modules
			// are painted black and the background stays transparent.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，
			// 逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (byteMatrix.get(x, y)) {
						// Row-major index: pixel (x, y) is at y * width + x.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// Crops the same margin from every side. For example, if dipToPx gives 440 px for 220
			// dp and 30 px for 15 dp, the kept square is 440 - 2 * 30 = 380 px, starting at (30,
			// 30).
			int zoomWidthHeight = AppConfig.dipToPx(CouponsDetailsUI.this, 15);
			int wh = bitmap.getWidth() - zoomWidthHeight * 2;
			bitmap = Bitmap.createBitmap(bitmap, zoomWidthHeight,
					zoomWidthHeight, wh, wh);

		} catch (WriterException e) {
			e.printStackTrace();
			// If encoding fails, the image view gets a null bitmap.
			bitmap = null;
		}
		return bitmap;
	}

	/** 初始化数据 */
	private void initData() {
		mCoupons = (Coupons) getIntent().getSerializableExtra("content");
		// Without the extra nothing is filled, and the views keep their layout defaults.
		if (mCoupons != null) {
			mCouponsName.setText(mCoupons.getName());
			mCouponsImage.setImageBitmap(encode2DCode(mCoupons.getConsumecode()));
			mCouponseType.setText(getString(R.string.txt_spending_type)
					+ mCoupons.getModulename());
			mCouponseCode.setText(getString(R.string.txt_number)
					+ mCoupons.getConsumecode());

			String validity = "";
			// Coupon times are in seconds but Date takes milliseconds, hence the long factor 1000:
			// 1000 s becomes 1,000,000 ms.
			long starttime = mCoupons.getStarttime() * 1000l;
			long expiretime = mCoupons.getExpiretime() * 1000l;
			// The yyyy-MM-dd format uses the device's default time zone, so one timestamp can show
			// as a different day in another zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			validity = format.format(new Date(starttime))
					+ getString(R.string.txt_to)
					+ format.format(new Date(expiretime));
			// The validity label and the date range get separate colors through TextColorUtil.
			mValidity.setText(TextColorUtil.setTwoTextColor(mContext,
					getString(R.string.txt_validity), R.color.color_validity,
					validity, R.color.color_orange));

			mContent.setText(mCoupons.getIntroduce());
			long createtime = mCoupons.getCreatetime() * 1000l;
			mCreateTime.setText(getString(R.string.txt_release_time)
					+ format.format(new Date(createtime)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupons_details);
		mContext = this;
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mCouponsName = (TextView) findViewById(R.id.coupons_name);
		mCouponseType = (TextView) findViewById(R.id.spending_type);
		mCouponseCode = (TextView) findViewById(R.id.coupons_code);
		mValidity = (TextView) findViewById(R.id.coupons_validity);
		mContent = (TextView) findViewById(R.id.coupons_content);
		mCreateTime = (TextView) findViewById(R.id.coupons_time);
		mCouponsImage = (ImageView) findViewById(R.id.coupons_pic);
		mLoader = AsyncImageLoader.getInstance();

		initData();
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			finish();
		}
	}

}
