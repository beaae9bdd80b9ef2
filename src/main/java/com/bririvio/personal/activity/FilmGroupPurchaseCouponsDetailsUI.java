/*
 * Shows the details of one coupon, passed in the launching intent's "content" extra as a
 * serialized Coupons object. onCreate binds the views and the image loader, then initData fills
 * them; with no extra, the views keep their layout defaults. The back button finishes the
 * activity.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.util.TextColorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FilmGroupPurchaseCouponsDetailsUI extends Activity implements View.OnClickListener {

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

	private void initData() {
		mCoupons = (Coupons) getIntent().getSerializableExtra("content");
		if (mCoupons != null) {
			mCouponsName.setText(mCoupons.getName());
			String img = mCoupons.getImage();
			if (!TextUtils.isEmpty(img)) {
				// The code handles both a bitmap returned at once and one delivered later to the
				// callback; both paths set the same ImageView, and a null result leaves the
				// layout's image in place.
				Bitmap bitmap = mLoader.loadDrawable(mContext, img, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							mCouponsImage.setImageBitmap(imageDrawable);
						}
					}

				}, false);
				if (bitmap != null) {
					mCouponsImage.setImageBitmap(bitmap);
				}
			}
			mCouponseType.setText(getString(R.string.txt_spending_type)
					+ mCoupons.getModulename());
			mCouponseCode.setText(getString(R.string.txt_number)
					+ mCoupons.getConsumecode());
			// Times are stored in seconds. The cast comes before the multiply, so the millisecond
			// value is computed in long. For example, 1,500,000,000 seconds times 1000 is 1.5e12,
			// far past the int maximum of about 2.1e9.
			long starttime = (long) mCoupons.getStarttime() * 1000;
			long endtime = (long) mCoupons.getExpiretime() * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			String time = sdf.format(new Date(starttime))
					+ getString(R.string.txt_to)
					+ sdf.format(new Date(endtime));
			// The label and the date range get separate colours through TextColorUtil.
			mValidity.setText(TextColorUtil.setTwoTextColor(mContext,
					getString(R.string.txt_validity), R.color.color_validity,
					time, R.color.color_orange));
			mContent.setText(mCoupons.getIntroduce());
			// The release time uses the same seconds-to-milliseconds step and the same yyyy-MM-dd
			// format as the validity range.
			long createtime = (long) mCoupons.getCreatetime() * 1000;
			mCreateTime.setText(getString(R.string.txt_release_time)
					+ sdf.format(new Date(createtime)));
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			finish();
		}
	}

	private TextView mContent;
	private TextView mCouponseCode;
	private TextView mCouponsName;
	private TextView mCouponseType;
	private TextView mValidity;
	private TextView mCreateTime;
	private ImageView mCouponsImage;
	private Coupons mCoupons;
	private Button mBackBtn;
	private Context mContext;
	private AsyncImageLoader mLoader;

}
