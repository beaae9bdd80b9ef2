/*
 * Shows one coupon's details fetched from the server and lets the user claim or buy it. onCreate
 * binds the views and reads the stored location. Each onResume starts GetCouponDetailInfo, whose
 * result goes to setData, which fills the views, picks the button state and may start a MyCount
 * countdown to the start time. Tapping the button sends a user with member id "0" to login, a
 * priced coupon to DetailPreferentMoreActivity and a free one to GetCouponCard. The countdown's
 * finish reloads the details; server times are seconds since the epoch.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.PublicUtils;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;
import com.bririvio.food.bean.CouponDetailInfo;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class DetailPreferentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Coupon id read from the launching intent in onCreate and sent with every detail request.
	 */
	private String couponid;
	private TextView title;
	private TextView name;// 商铺名称
	private TextView modleName;// 标题名
	private TextView time;// 时间
	private WebView introduce;// 详情
	private ImageView imag;
	private ImageView imagePrice;
	private ImageButton leftButton;
	private Button getCard;
	private ImageView sign;
	private TextView priceTv;
	// 图片加载
	private DisplayImageOptions options;
	/**
	 * Decimal-degree strings built in initData and passed to the detail request.
	 */
	private String longitude;
	private String latitude;
	private LinearLayout priLinearLayout;
	private LinearLayout priceLayout;
	/**
	 * Request code used when the login screen is started from the claim button.
	 */
	private static final int LOGIN = 1;
	private TextView daytimer;
	private TextView hourtimer;
	private TextView minutetimer;
	private TextView secondtimer;
	private LinearLayout countdowntimer;
	/**
	 * The running countdown, if any; setData cancels it before starting another and onDestroy
	 * cancels it so no tick reaches a destroyed screen.
	 */
	private MyCount myCount;
	private TextView textView_num;
	private TextView textView_distance;
	
	/**
	 * Remaining count (oritotal minus total), refreshed by both tasks and forwarded to the
	 * purchase screen.
	 */
	private int lastNum;
	private UserInfoSharedPreferences mSPUtil;
	private boolean needPayed = false;
	/**
	 * Latest coupon from setData; onClick reads its times, price and limits.
	 */
	private CouponDetailInfo mCoupon;
	private SharedPreferencesUtil sPU;

	// 异步加载图片
	private void DownLoadImage(ImageView view, String path) {
		// The placeholder is set first so a previous image never stays when the URL is rejected
		// below.
		final ImageView imageView = view;
		imageView.setImageResource(R.drawable.default_list);
		String imageUrl = getImageUrl(path);
		if (imageUrl == null) {
			return;
		}
		// Only URLs that URLUtil.isHttpUrl accepts are loaded; any other scheme keeps the
		// placeholder.
		if (!URLUtil.isHttpUrl(imageUrl)) {
			return;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Fades the image in once the loader has finished decoding it.
						Animation anim = AnimationUtils.loadAnimation(
								DetailPreferentActivity.this, R.anim.fade_in);
						imageView.setAnimation(anim);
						anim.start();
					}
				});
	}

	private String getImageUrl(String imageUrl) {
		if (imageUrl.contains("\\/")) {
			return imageUrl.replace("\\/", "/");
		}
		return imageUrl;
	}

	// 初始化数据
	private void initData() {

		title.setText("优惠详情");
		double lon = sPU.getLong();
		double llat = sPU.getLat();
		// Stored coordinates are scaled integers, so 116397000 becomes 116.397 here.
		lon = lon / 1000000;
		llat = llat / 1000000;
		longitude = lon + "";
		latitude = llat + "";
		introduce.setScrollBarStyle(0);
		introduce.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	// 初始化视图
	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		name = (TextView) findViewById(R.id.detial_preferent_name);
		modleName = (TextView) findViewById(R.id.detial_preferent_modulename);
		time = (TextView) findViewById(R.id.textview_serach_deatil_1_secondprice);
		introduce = (WebView) findViewById(R.id.detial_preferent_introduce);
		imag = (ImageView) findViewById(R.id.detial_preferent_image);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		getCard = (Button) findViewById(R.id.detial_preferent_get_cupcard);
		sign = (ImageView) findViewById(R.id.lv_sign);
		priceTv = (TextView) findViewById(R.id.pricetv);
		textView_num=(TextView)findViewById(R.id.detial_preferent_num);
		countdowntimer = (LinearLayout) findViewById(R.id.countdowntimer);
		hourtimer = (TextView) findViewById(R.id.hourtimer);
		minutetimer = (TextView) findViewById(R.id.minutetimer);
		secondtimer = (TextView) findViewById(R.id.secondtimer);
		priceLayout = (LinearLayout) findViewById(R.id.detial_preferent_pricelayout);
	}

	private String pareTime(String mStrTime) {
		// The input is seconds and Date takes milliseconds, hence the times 1000 below; a
		// non-numeric string throws NumberFormatException.
		long l = Long.parseLong(mStrTime);
		String time = null;
		// Formats in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(l * 1000);
		time = formatter.format(date);
		return time;
	}

	// 设置点击监听
	private void setListener() {
		getCard.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		countdowntimer.setOnClickListener(this);
	}

	// 四舍五入精确到小数点后一位
	public double meg(double a) {
		// Rounds to one decimal: 3.14159 gives 31.4159, rounded to 31, then 3.1.
		return (int) Math.round(a * 10) / 10.0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_title_nomal_left:
			finish();
			break;
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		case R.id.detial_preferent_get_cupcard:// 购买 、优惠卷
			// Set on every tap of this button, before the login check.
			sPU.setFrash("1");
			// A member id of "0" means no one is logged in; onResume reloads the coupon when the
			// user comes back.
			if ("0".equals(mSPUtil.getMemberId())){
				Intent intent=new Intent(this, LoginUI.class);
				startActivityForResult(intent, LOGIN);
				return ;
			}
			long startTime = 0l;
			long endTime = 0l;
			// An unparsable time leaves its value at 0.
			try {
				startTime = Long.parseLong(mCoupon.starttime);
				endTime = Long.parseLong(mCoupon.endtime);
			} catch (Exception e) {
			}
			// Acts only when the label is one of the two set in setData for an open coupon, so an
			// "already obtained" or blank button does nothing.
			if ("购买优惠券".equals(getCard.getText().toString()) || "获取优惠券".equals(getCard.getText().toString())) {
				// Strictly inside the window: at exactly the start second nothing happens, and an
				// endTime left at 0 makes the second test false.
				if(mCoupon.currentTime - startTime  > 0 && mCoupon.currentTime - endTime < 0){
					// A priced coupon goes to the purchase screen with its limits; a zero price
					// claims directly.
					if (Double.parseDouble(mCoupon.price) > 0) {
						Intent intent = new Intent(this, DetailPreferentMoreActivity.class);
						intent.putExtra("couponid", mCoupon.couponid);
						intent.putExtra("price", mCoupon.price);
						intent.putExtra("limitnum", mCoupon.limitnum);
						intent.putExtra("oritotal", mCoupon.oritotal);
						intent.putExtra("hasBuy", mCoupon.has_buy);
						intent.putExtra("lastNum", lastNum);
						startActivity(intent);
					} else {
						new GetCouponCard(this).execute(mSPUtil.getMemberId(), mCoupon.couponid);
					}
				}
			}
			break;

		case R.id.countdowntimer:
			// starttime is seconds, matching pareTime's input.
			FoodToast.showToast(this, "该优惠券的开始时间为："+PublicUtils.convertForTimeMillis2(Long.parseLong(mCoupon.starttime))+",请耐心等待！");
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_preferent);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		sPU = SharedPreferencesUtil.getInstance(this);
		couponid = getIntent().getStringExtra("couponid");
		Log.i("test", "couponid=" + couponid);
		// RGB_565 halves bitmap memory compared with ARGB_8888, at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_list) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_list) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheOnDisc() // 允许卡盘或缓存到外部存储器
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
				.build(); // 创建配置过得DisplayImageOption对象
		// initView must run first because setListener and initData use the views it finds.
		initView();
		setListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
			countdowntimer.setVisibility(View.GONE);
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Hidden on restart and start so no stale countdown shows before setData decides again.
		countdowntimer.setVisibility(View.GONE);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so state changed on the login or purchase screen is picked up.
		new GetCouponDetailInfo(this).execute(mSPUtil.getMemberId(), couponid);
	}

	@Override
	protected void onStart() {
		countdowntimer.setVisibility(View.GONE);
		super.onStart();
	}

	class GetCouponDetailInfo extends LanbeliaAsyncTask<String, String, CouponDetailInfo> {

		public GetCouponDetailInfo(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected CouponDetailInfo doInBackground(String... params) {
			// Any caught failure leaves info null and sets errorStr, which onPostExecute checks
			// first.
			CouponDetailInfo info = null;
			try {
				info = BririVioLib.getInstance(taskContext).getCouponDetailInfo(params[0], params[1], longitude,latitude);
			} catch (TimeoutException e) {
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return info;
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected void onPostExecute(CouponDetailInfo result) {
			super.onPostExecute(result);
			// A null result with no error shows nothing.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else if (result != null) {
				// A result code other than 1 closes the screen after the toast.
				if (result.result == 1) {
					setData(result);
				} else {
					FoodToast.showToast(DetailPreferentActivity.this,"亲！抱歉！服务器没有返回数据，您可以将此信息反馈给我们");
					finish();
				}
			}
		}

	}

	// 设置数据
	public void setData(CouponDetailInfo result) {
		mCoupon = result;
		
		// Exactly "0.00" hides the price row; any other non-empty string is shown as sent, and an
		// empty one leaves the row as it was.
		if (!TextUtils.isEmpty(result.price)) {
			if ("0.00".equals(result.price)) {
				priceLayout.setVisibility(View.GONE);
			} else {
				priceLayout.setVisibility(View.VISIBLE);
				priceTv.setText(result.price);
			}
		}

		if (!TextUtils.isEmpty(result.name)) {
			name.setText(result.shop_name);
		}
		if (result.oritotal > 0) {
			// For oritotal 100 and total 40 this shows 60 left; at 0 the button is made invisible
			// but keeps its space.
			lastNum = result.oritotal - result.total;
			if (lastNum == 0) {
				getCard.setVisibility(View.INVISIBLE);
			}
			textView_num.setText("剩余"+lastNum+"张");
		} else {
			textView_num.setVisibility(View.GONE);
		}
		System.out.println("result.type=" + result.type);
		if (1 == (result.type)) {
			sign.setImageResource(R.drawable.tuan);
		} else if (result.type == 0) {
			sign.setImageResource(R.drawable.quan);
		}

		modleName.setText(result.name);
		if (!TextUtils.isEmpty(result.starttime)
				&& !TextUtils.isEmpty(result.endtime)) {
			time.setText(pareTime(result.starttime) + "至"
					+ pareTime(result.endtime));
		}
		DownLoadImage(imag, result.image);
		// Greyed out when something was bought and the coupon is type 0 or the limit is reached;
		// for type 1, limitnum 2 and has_buy 2 this holds, for has_buy 1 it does not, and limitnum
		// 0 never triggers the limit test.
		if (result.has_buy > 0 && (result.type == 0 || (result.has_buy >= result.limitnum && result.limitnum != 0))) {
			getCard.setTextColor(getResources().getColor(R.color.color_gray));
			getCard.setText("已获取");
			getCard.setFocusable(false);
			getCard.setSelected(false);
			getCard.setClickable(false);
		} else {
			getCard.setTextColor(getResources().getColor(R.color.color_black));
			if (!TextUtils.isEmpty(mCoupon.endtime) && !TextUtils.isEmpty(mCoupon.starttime)) {
				// This is the number of seconds until the start time. Until the start has passed
				// (as the claim check counts it), the countdown is shown, the web view is shrunk
				// and the button is hidden.
				long leftTime = Long.parseLong(mCoupon.starttime)- mCoupon.currentTime;
				if (leftTime >= 0) {
					// setData runs on every resume, so an earlier countdown is stopped before a
					// new one starts.
					if (myCount != null) {
						myCount.cancel();
						myCount = null;
					}
					countdowntimer.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams layoutParamsIntroduce = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.tuan_webview_height_small));
					layoutParamsIntroduce.addRule(RelativeLayout.BELOW, R.id.detail_textView_name);
					layoutParamsIntroduce.setMargins(10, 10, 10, 10);
					introduce.setLayoutParams(layoutParamsIntroduce);
					getCard.setVisibility(View.INVISIBLE);
					// leftTime is seconds; the timer takes milliseconds and ticks once a second.
					myCount = new MyCount(leftTime * 1000, 1000);
					myCount.start();
				} else {
					RelativeLayout.LayoutParams layoutParamsIntroduce = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.tuan_webview_height_big));
					layoutParamsIntroduce.setMargins(10, 10, 10, 10);
					
					layoutParamsIntroduce.addRule(RelativeLayout.BELOW, R.id.detail_textView_name);
					introduce.setLayoutParams(layoutParamsIntroduce);
					System.out.println("fadsfasdfasdfasdfs");
					//还没过期
					if(Long.parseLong(mCoupon.endtime)*1000 - mCoupon.currentTime*1000 > 0){
						countdowntimer.setVisibility(View.GONE);
						if ("0.00".equals(result.price)) {
							getCard.setText("获取优惠券");
						}else{
							getCard.setText("购买优惠券");
						}
					}else{
						// After the end time the button is removed entirely.
						getCard.setVisibility(View.GONE);
					}
				}
			}
		}
		// The asset base URL lets relative references in the HTML resolve against the app's
		// assets.
		introduce.loadDataWithBaseURL("file:///android_asset/news_details.html", result.introduce, "text/html", "utf-8", "");
	}

	class GetCouponCard extends LanbeliaAsyncTask<String, String, CouponDetailInfo> {

		public GetCouponCard(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected CouponDetailInfo doInBackground(String... params) {
			CouponDetailInfo info = null;
			try {
				// Claims a free coupon for the member; failures follow the same errorStr path as
				// the detail task.
				info = BririVioLib.getInstance(taskContext).getCouponCard(params[0], params[1]);
			} catch (TimeoutException e) {
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return info;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(CouponDetailInfo result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				if (result.result == 1) {
					// Success recomputes the count from the returned totals and greys the button
					// as setData does.
					lastNum = result.oritotal - result.total;
					FoodToast.showToast(DetailPreferentActivity.this, "你已成功获取优惠券\n请到个人中心查看");
					priceTv.setText(result.price);
					textView_num.setText("剩余"+lastNum+"张");
					getCard.setTextColor(getResources().getColor(R.color.color_gray));
					getCard.setText("已获取");
					getCard.setFocusable(false);
					getCard.setSelected(false);
					getCard.setClickable(false);
				} else if(result.result == 0) {
					FoodToast.showToast(DetailPreferentActivity.this, "该券已被抢空，记得下次早点哦。");
				}
			}
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Once the start time passes, this reveals the button and reloads the coupon, so the
			// claim check and the label follow the server's time again.
			if (countdowntimer != null) {
				countdowntimer.setVisibility(View.GONE);
				getCard.setText("获取优惠券");
				getCard.setVisibility(View.VISIBLE);
				getCard.setFocusable(true);
				getCard.setSelected(true);
				getCard.setClickable(true);
				new GetCouponDetailInfo(DetailPreferentActivity.this).execute(mSPUtil.getMemberId(), couponid);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String day = null;
			// For 93784000 ms: 93784 s gives day 01, remainder 7384 gives hour 02, 184 gives
			// minute 03 and second 04.
			long timer = millisUntilFinished / 1000;
			if (timer / (60 * 60 * 24) >= 1) {
				day = timer / (60 * 60 * 24) + "";
				if (day.length() == 1) {
					day = "0" + day;
				}
			} else {
				day = "00";
			}
			String hour = null;
			long lastHour = timer % (60 * 60 * 24);
			if (lastHour / (60 * 60) >= 1) {
				hour = lastHour / (60 * 60) + "";
				if (hour.length() == 1) {
					hour = "0" + hour;
				}
			} else {
				hour = "00";
			}
			String minute = null;
			long lastMinute = lastHour % (60 * 60);

			if (lastMinute / 60 >= 1) {
				minute = lastMinute / 60 + "";
				if (minute.length() == 1) {
					minute = "0" + minute;
				}
			} else {
				minute = "00";
			}
			String second = (lastMinute % 60) + "";
			if (second.length() == 1) {
				second = "0" + second;
			}
			// 天数折算进小时显示
			hour = (Integer.parseInt(day) * 24 + Integer.parseInt(hour)) + "";
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			hourtimer.setText(hour);
			minutetimer.setText(minute);
			secondtimer.setText(second);
		}
	}
}
