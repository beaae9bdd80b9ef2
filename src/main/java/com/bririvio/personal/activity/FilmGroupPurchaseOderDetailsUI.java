/*
 * Shows the details of one coupon passed in as the Serializable "content" extra of the launching
 * Intent. onCreate inflates the layout, binds every view and gets the shared image loader, and
 * only then calls initData, which fills those views from the Coupons object. The back button
 * finishes the activity.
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

public class FilmGroupPurchaseOderDetailsUI extends Activity implements
		View.OnClickListener {

	private Context mContext;

	private TextView mCouponseType;

	private TextView mCouponseCode;

	private TextView mValidity;

	private TextView mContent;

	private TextView mCreateTime;

	private ImageView mCouponsImage;

	private Coupons mCoupons;

	private TextView mCouponsName;
	
	private Button mBackBtn;
	
	private AsyncImageLoader mLoader;

	/**
	 * Must run after onCreate has bound the views and the loader, since every branch writes to
	 * them; if the "content" extra is absent, nothing is filled and the views keep their layout
	 * defaults.
	 */
	private void initData() {
		mCoupons = (Coupons) getIntent().getSerializableExtra("content");
		if (mCoupons != null) {

			mCouponsName.setText(mCoupons.getName());

			String uri = mCoupons.getImage();

			if (!TextUtils.isEmpty(uri)) {
				// A non-null return is set at once below; the callback sets the image only when it
				// receives a non-null bitmap, so a failed load leaves the view as it was.
				Bitmap bmp = mLoader.loadDrawable(mContext, uri,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									mCouponsImage.setImageBitmap(imageDrawable);
								}
							}
						},false);

				if (bmp != null) {
					mCouponsImage.setImageBitmap(bmp);
				}
			}

			mCouponseType.setText(getString(R.string.txt_spending_type)
					+ mCoupons.getModulename());

			mCouponseCode.setText(getString(R.string.txt_number)
					+ mCoupons.getConsumecode());

			// Start and expire times are in seconds and become milliseconds for Date; the 1000L
			// literal keeps the product in long, e.g. 1500000000 becomes 1500000000000. Both are
			// formatted as yyyy-MM-dd in the device's default time zone and joined by the txt_to
			// string.
			long bt1 = mCoupons.getStarttime() * 1000L;
			long et1 = mCoupons.getExpiretime() * 1000L;
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			String result1 = formatter1.format(new Date(bt1))
					+ FilmGroupPurchaseOderDetailsUI.this
							.getString(R.string.txt_to)
					+ formatter1.format(new Date(et1));
			// The validity label and the date range go to TextColorUtil with separate color
			// resources, color_validity for the label and color_orange for the range.
			mValidity
					.setText(TextColorUtil.setTwoTextColor(
							FilmGroupPurchaseOderDetailsUI.this,
							getString(R.string.txt_validity),
							R.color.color_validity, result1,
							R.color.color_orange));

			mContent.setText(mCoupons.getIntroduce());

			// Creation time is also in seconds and is converted and formatted the same way as the
			// validity dates.
			long beginTime = mCoupons.getCreatetime() * 1000L;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String result = formatter.format(new Date(beginTime));
			mCreateTime.setText(getString(R.string.txt_release_time) + result);
			
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the back button registers this listener, so a click on any other view does nothing.
		if(mBackBtn == view){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_film_group_details);
		
		mContext = this;

		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		
		mCouponsName = (TextView) findViewById(R.id.film_group_coupons_name);

		mCouponseType = (TextView) findViewById(R.id.film_group_spending_type);

		mCouponseCode = (TextView) findViewById(R.id.film_group_coupons_code);

		mValidity = (TextView) findViewById(R.id.film_group_coupons_validity);

		mContent = (TextView) findViewById(R.id.film_group_coupons_content);

		mCreateTime = (TextView) findViewById(R.id.film_group_coupons_time);

		mCouponsImage = (ImageView) findViewById(R.id.film_group_coupons_pic);
		
		mLoader = AsyncImageLoader.getInstance();
		
		initData();
	}
}
