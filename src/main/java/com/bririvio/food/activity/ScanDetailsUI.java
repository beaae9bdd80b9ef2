/*
 * Shows the details of a coupon looked up by a scanned code and lets the user redeem it. onCreate
 * reads the scanned code from the "result" intent extra and starts RequestData. RequestData sends
 * the code to the search_consume API off the main thread, turns the JSON "data" object into a
 * Coupons bean and passes it to initData to fill the views. initData stores the consume id, which
 * onClick later sends to use_consume through UseCoupon. Most failure paths show a toast and post
 * FINISH to mHandler, so the activity closes two seconds later.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.widget.LoadingDialog;
import com.bririvio.food.R;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.network.BririVioRequest;
import com.bririvio.personal.util.TextColorUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 扫描优惠券，展示详情
 * 
 */
public class ScanDetailsUI extends Activity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate and used as the Context for toasts, text colouring and
	 * network requests, including those made from the background tasks.
	 */
	private Context mContext;

	private TextView mCouponsName; // 优惠券名字
	private TextView mCouponseType; // 消费类型
	private TextView mCouponseCode; // 优惠券码
	private TextView mValidity; // 有效期
	private TextView mContent; // 优惠券内容
	private TextView mCreateTime; // 创建时间
	private TextView mCouponsStatusTV;
	private ImageView mCouponsImage; // 优惠券图像

	/**
	 * Set only by initData after a successful lookup; while it is empty, the redeem button shows
	 * an error instead of calling the server.
	 */
	private String mConsumeID;
	private String mConsumecode;// 扫描的code

	// 时间转化格式
	private String dateFormat(long timemillis) {
		Calendar calendar = Calendar.getInstance();
		// The input is taken as seconds since the epoch and scaled to milliseconds; for example
		// 86400 becomes 86,400,000 ms, which formats as 1970-01-02 in a UTC time zone, and the
		// date shifts with the device's default zone.
		calendar.setTimeInMillis(timemillis * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	// 初始化控件
	private void findView() {
		// Must run after setContentView, because the ids are looked up in that layout; otherwise
		// every field here would be null.
		mCouponsName = (TextView) findViewById(R.id.coupons_name);
		mCouponseType = (TextView) findViewById(R.id.spending_type);
		mCouponseCode = (TextView) findViewById(R.id.coupons_code);
		mValidity = (TextView) findViewById(R.id.coupons_validity);
		mContent = (TextView) findViewById(R.id.coupons_content);
		mCreateTime = (TextView) findViewById(R.id.coupons_time);
		mCouponsImage = (ImageView) findViewById(R.id.coupons_pic);
		mCouponsStatusTV = (TextView) findViewById(R.id.spending_status);
	}

	// 初始化数据
	private void initData(Coupons coupons) {
		// A null bean leaves all views unchanged and keeps the previous mConsumeID.
		if (coupons != null) {
			mConsumeID = coupons.getConsumeid();
			mCouponsName.setText(coupons.getName());
			// Relies on imageLoader and options, so onCreate must build both before any data can
			// arrive.
			imageLoader.displayImage(coupons.getImage(), mCouponsImage, options);
			mCouponseType.setText(getString(R.string.txt_spending_type)
					+ coupons.getModulename());
			String status = "";
			// Status 0 is shown as not used, 1 as used, and any other value as unknown.
			if (coupons.getStatus() == 0) {
				status = "未使用";
			} else if (coupons.getStatus() == 1) {
				status = "已使用";
			} else {
				status = "未知";
			}
			mCouponsStatusTV.setText(TextColorUtil.setTwoTextColor(mContext,
					"状态：", R.color.color_validity, status, R.color.color_orange));
			mCouponseCode.setText(getString(R.string.txt_number)
					+ coupons.getConsumecode());
			// Joins the start and expiry dates with the txt_to string; for example, a start of 0
			// and an expiry of 86400 give 1970-01-01, then the separator, then 1970-01-02 in a UTC
			// zone.
			String time = dateFormat(coupons.getStarttime())
					+ getString(R.string.txt_to)
					+ dateFormat(coupons.getExpiretime());
			mValidity.setText(TextColorUtil.setTwoTextColor(mContext,
					getString(R.string.txt_validity), R.color.color_validity,
					time, R.color.color_orange));
			mContent.setText(coupons.getIntroduce());
			mCreateTime.setText(getString(R.string.txt_release_time)
					+ dateFormat(coupons.getCreatetime()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;

		case R.id.imagebutton_title_nomal_right:
			// mConsumeID stays null until RequestData succeeds, so a tap before then, or after a
			// failed lookup, only shows the toast.
			if (TextUtils.isEmpty(mConsumeID)) {
				FoodToast.showToast(mContext, "优惠券错误");
			} else {
				new UseCoupon().execute(mConsumeID);
			}
			break;

		default:
			break;
		}
	}

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_details);
		mContext = this;

		imageLoader = ImageLoader.getInstance();

		// Images are stretched to fill the view and drawn with corners rounded by 5 pixels.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		findView();
		mConsumecode = getIntent().getStringExtra("result");
		// A missing or empty scan result skips the query, shows a toast and closes the activity
		// after 2000 ms.
		if (TextUtils.isEmpty(mConsumecode)) {
			FoodToast.showToast(mContext, "扫描错误");
			mHandler.sendEmptyMessageDelayed(FINISH, 2000);
		} else {
			new RequestData().execute(mConsumecode);
		}
	}

	/**
	 * 加载优惠券数据
	 */
	class RequestData extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and closed in onPostExecute, both of which run on the UI thread.
		 */
		private LoadingDialog ld;

		@Override
		protected void onPreExecute() {
			ld = new LoadingDialog(ScanDetailsUI.this);
			ld.setLoadingMessage("请稍后");
			ld.setCancelable(true);
			ld.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString;
			// Missing input produces a result-0 JSON string rather than null, so onPostExecute
			// handles it in the same branch as a server error.
			if (params != null && params.length >= 1 && params[0] != null) {
				BririVioRequest request = null;
				List<NameValuePair> list = null;
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("consumecode", params[0]));
				try {
					request = new BririVioRequest(mContext);
					jsonString = request.getJSON(list, "member", "api",
							"search_consume");
					System.out.println(jsonString);
				} catch (Exception e) {
					e.printStackTrace();
					// A network exception is turned into the same result-0 shape, with its own
					// message.
					jsonString = "{\"result\":0,\"error_msg\":\"网络异常\"}";
				}
			} else {
				jsonString = "{\"result\":0,\"error_msg\":\"输入验证码不能为空\"}";
			}
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			ld.close();
			if (TextUtils.isEmpty(result)) {
				FoodToast.showToast(mContext, "获取数据失败");
				mHandler.sendEmptyMessageDelayed(FINISH, 2000);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt returns 0 when "result" is missing or not a number, so such a
					// response takes the error branch.
					int resulttype = jsonObject.optInt("result");

					// A result other than 0 or 1 matches neither branch, so the dialog closes but
					// no message is shown and the activity stays open.
					if (resulttype == 0) {
						String errorMsg = jsonObject.optString("error_msg");
						FoodToast.showToast(mContext, errorMsg);
						mHandler.sendEmptyMessageDelayed(FINISH, 2000);
					} else if (resulttype == 1) {
						// If "data" is missing, json is null. The NullPointerException is caught
						// below, so an error is shown and the activity closes.
						JSONObject json = jsonObject.optJSONObject("data");
						// The opt getters turn missing fields into empty strings or 0, so a
						// partial object still fills the views.
						Coupons coupons = new Coupons();
						coupons.setConsumeid(json.optString("couponid"));
						coupons.setModuleid(json.optString("moduleid"));
						coupons.setModulename(json.optString("modulename"));
						coupons.setContentid(json.optString("contentid"));
						coupons.setName(json.optString("name"));
						coupons.setDiscount(json.optString("discount"));
						coupons.setImage(json.optString("image"));
						coupons.setIntroduce(json.optString("introduce"));
						coupons.setStarttime(json.optLong("starttime"));
						coupons.setEndtime(json.optLong("endtime"));
						coupons.setConsumeid(json.optString("consumeid"));
						coupons.setConsumecode(json.optString("consumecode"));
						coupons.setStatus(json.optInt("status"));
						coupons.setExpire(json.optInt("expire"));
						coupons.setUsertime(json.optLong("usertime"));
						coupons.setCreatetime(json.optLong("createtime"));
						coupons.setExpiretime(json.optLong("expiretime"));

						initData(coupons);
					}
				} catch (Exception e) {
					// Invalid JSON and a missing data object both end here, with the same toast
					// and delayed close.
					e.printStackTrace();
					FoodToast.showToast(mContext, "获取数据失败");
					mHandler.sendEmptyMessageDelayed(FINISH, 2000);
				}
			}
		}

	}

	/**
	 * 使用优惠券
	 */
	class UseCoupon extends AsyncTask<String, Void, String> {
		private LoadingDialog ld;

		@Override
		protected void onPreExecute() {
			ld = new LoadingDialog(ScanDetailsUI.this);
			ld.setLoadingMessage("请稍后");
			ld.setCancelable(true);
			ld.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString;

			// Mirrors RequestData, but sends the stored consume id to use_consume.
			if (params != null && params.length >= 1 && params[0] != null) {
				BririVioRequest request = null;
				List<NameValuePair> list = null;

				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("consumeid", params[0]));
				try {
					request = new BririVioRequest(mContext);
					jsonString = request
							.getJSON(list, "member", "api", "use_consume");
				} catch (Exception e) {
					e.printStackTrace();
					jsonString = "{\"result\":0,\"error_msg\":\"网络异常\"}";
				}
			} else {
				jsonString = "{\"result\":0,\"error_msg\":\"输入验证码不能为空\"}";
			}

			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			ld.close();
			ld.close();
			if (TextUtils.isEmpty(result)) {
				FoodToast.showToast(mContext, "获取数据失败");
				mHandler.sendEmptyMessageDelayed(FINISH, 2000);
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int resulttype = jsonObject.optInt("result");
					// On both 0 and 1 the server's text is shown and the activity closes; 0 reads
					// error_msg, while 1 reads msg.
					if (resulttype == 0) {
						String errorMsg = jsonObject.optString("error_msg");
						FoodToast.showToast(mContext, errorMsg);
						mHandler.sendEmptyMessageDelayed(FINISH, 2000);
					} else if (resulttype == 1) {
						String errorMsg = jsonObject.optString("msg");
						FoodToast.showToast(mContext, errorMsg);
						mHandler.sendEmptyMessageDelayed(FINISH, 2000);
					}
				} catch (Exception e) {
					// A malformed response is only logged, so no toast appears and the activity
					// stays open.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Message code checked by mHandler; it only needs to differ from any other code sent to this
	 * handler.
	 */
	private static final short FINISH = 17;

	/**
	 * Built during construction on the main thread, so finish() runs there; the delay before
	 * FINISH lets each toast show before the activity closes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FINISH:
				finish();
				break;

			default:
				break;
			}
		};
	};
}
