/*
 * Lets a member choose how many coupons of one group-buy offer to buy, shows the running total,
 * and hands the order to OrderActivity for payment. onCreate binds the views and attaches
 * listeners, then reads the offer from the launching Intent. The plus and minus handlers rewrite
 * the read-only count box, and its TextWatcher recomputes count, the total and whether minus is
 * enabled. Submitting starts OrderActivity for a result, and a successful payment starts
 * SendScoreTask, which reports a score action in the background.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.network.BririVioLib;
import com.lanbelia.network.BririVioRequest;
import com.bririvio.food.R;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 
 *Title:DetailPreferentMoreActivity.java
 *Description:The activity of buy many group.
 */
public class DetailPreferentMoreActivity extends BaseActivity implements View.OnClickListener{
	private Button submitorder;
	private ImageButton back; // back button
	private ImageView minus; // the count -1
	private ImageView plus; // the count +1
	private EditText count_edit; // the number is edited
	private TextView price_text; // the price text
	private TextView totalprice; // the total price be showed
	/**
	 * Starts at 0, but the watcher, plus and minus all rewrite it from the count box;
	 * getTotalPrice reads it.
	 */
	private int count = 0; // the count of coupon
	private UserInfoSharedPreferences mSPUtil;
	private final int REQUEST_CODE = 10;
	private String couponid; // the id of coupon
	private float price; // the price of coupon
	/**
	 * Zero means no per-member cap; otherwise plus allows at most limitnum - hasBuy in this order.
	 */
	private int limitnum = 0; // 最大购买数量
	private int hasBuy = 0; // 已经购买数量
	/**
	 * Compared with the next count only when oritotal is non-zero.
	 */
	private int lastNum = 0; // 剩余数量
	private int oritotal = 0; 
	
	/**
	 * Rounds price * count to two decimals by scaling by 100, adding 0.5, truncating and dividing
	 * back. With price 9.99 and count 3, about 2997.0 + 0.5 truncates to 2997, which shows as "￥
	 * 29.97".
	 */
	private String getTotalPrice() {
		return "￥ " + (int) ((price * count) * 100 + .5) / 100f;
	}
	
	/**
	 * init data
	 */
	private void initData(){
		// Must run after setLinstener, because it clears the minus listener that setLinstener just
		// attached, so minus starts disabled. A missing or non-numeric "price" extra makes
		// Float.parseFloat throw here.
		Intent intent = getIntent();
		couponid = intent.getStringExtra("couponid");
		price = Float.parseFloat(intent.getStringExtra("price"));
		limitnum = intent.getIntExtra("limitnum", 0);
		hasBuy = intent.getIntExtra("hasBuy", 0);
		lastNum = intent.getIntExtra("lastNum", 0);
		oritotal = intent.getIntExtra("oritotal", 0);
		
		price_text.setText("￥ " + price);
		// The total starts as the price of a single unit.
		totalprice.setText("￥ " + price);
		minus.setImageResource(R.drawable.minus0);
		minus.setOnClickListener(null);
	}

	/**
	 * init view
	 */
	private void initView() {
		submitorder = (Button) findViewById(R.id.detail_preferent_more_submitorder);
		minus = (ImageView) findViewById(R.id.minus);
		plus = (ImageView) findViewById(R.id.plus);
		count_edit = (EditText) findViewById(R.id.count_edit);
		price_text = (TextView) findViewById(R.id.price_text);
		totalprice = (TextView) findViewById(R.id.totalprice);
		back = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
	}

	/**
	 * set the linstener for button
	 */
	private void setLinstener() {
		submitorder.setOnClickListener(this);
		minus.setOnClickListener(this);
		plus.setOnClickListener(this);
		back.setOnClickListener(this);

		// TYPE_NULL and a hidden cursor stop the keyboard from editing the box, so the count
		// changes only through plus, minus and the watcher's reset.
		count_edit.setInputType(InputType.TYPE_NULL);
		count_edit.setCursorVisible(false);

		count_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Keeps count, the total and the minus button in step with the box. Clearing the box
			// writes "1" back, which re-enters this method once on the non-empty branch. A count
			// of 1 or less greys out minus and removes its listener, so the count cannot go lower.
			@Override
			public void afterTextChanged(Editable s) {
				String txtTotalBuy = s.toString();
				if (TextUtils.isEmpty(txtTotalBuy)) {
					count = 1;
					count_edit.setText(count + "");
					totalprice.setText(getTotalPrice());
					minus.setImageResource(R.drawable.minus0);
					minus.setOnClickListener(null);
					
				} else {
					count = Integer.parseInt(txtTotalBuy);
					
					if (count > 1) {
						minus.setImageResource(R.drawable.minus);
						minus.setOnClickListener(DetailPreferentMoreActivity.this);
					} else {
						minus.setImageResource(R.drawable.minus0);
						minus.setOnClickListener(null);
					}
					totalprice.setText(getTotalPrice());
				}
			}
		});
	}
	
	/**
	 * activity for pay
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// RESULT_OK means payment succeeded and triggers the score report. A cancel shows a
		// message only when OrderActivity returned data carrying an error_msg extra.
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				FoodToast.showToast(this, "支付成功");
				new SendScoreTask().execute("groupbuying", "");
			} else if (resultCode == RESULT_CANCELED && data != null) {
				FoodToast.showToast(this, data.getStringExtra("error_msg"));
			}
			break;
		}
	}
	
	/**
	 * pay coupon
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		case R.id.detail_preferent_more_submitorder:
			Intent intent = new Intent(this, OrderActivity.class);
			// The query carries a signature derived from the member id, the coupon id and the
			// current text of the count box; OrderActivity receives it as the "post" extra.
			String post = "m=order&c=api&a=alipay_wap&_secdata="
					+ BririVioRequest.getSign(mSPUtil.getMemberId())
					+ "&moduleid=2&contentid=" + couponid + "&count="
					+ count_edit.getText().toString();
			intent.putExtra("post", post);
			startActivityForResult(intent, REQUEST_CODE);	
			
			break;
		case R.id.minus:
			// An empty box resets to 1 instead of decrementing.
			if (TextUtils.isEmpty(count_edit.getText().toString())) {
				count = 1;
				count_edit.setText(count + "");
				totalprice.setText(getTotalPrice());
				
			} else {
				try {
					int totalBuy = Integer.parseInt(count_edit.getText().toString());
					// Stops at 1, and a parse failure is swallowed so nothing changes.
					if (totalBuy > 1) {
						count = --totalBuy;
						count_edit.setText(count + "");
						totalprice.setText(getTotalPrice());
						
					} else {
						FoodToast.showToast(this, "至少购买一张");
					}
				} catch (Exception e) {
				}
			}
			break;
		case R.id.plus:
			if (TextUtils.isEmpty(count_edit.getText().toString())) {
				count = 1;
				count_edit.setText(count + "");
				totalprice.setText(getTotalPrice());
				
			} else {
				try {
					int totalBuy = Integer.parseInt(count_edit.getText().toString());
					// Per-member cap: with limitnum 5 and hasBuy 3 at most 2 may be bought, so
					// pressing plus at 2 tests 3 > 2 and refuses.
					if (limitnum != 0 && ((totalBuy + 1) > (limitnum - hasBuy))){
						FoodToast.showToast(this, "达到购买上限" + (hasBuy > 0 ? "，已买" + hasBuy + "张" : ""));
						return;
					}
					// Stock check: when oritotal is non-zero, the next count may not exceed
					// lastNum.
					if (oritotal != 0 && lastNum < (totalBuy + 1)) {
						FoodToast.showToast(this, "超出已有数量");
						return;
					}
					count = ++totalBuy;
					count_edit.setText(count + "");
					totalprice.setText(getTotalPrice());
					
				} catch (Exception e) {
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * create the view
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come before setLinstener and initData, because both read the view fields
		// it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_preferent_more);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initView();
		setLinstener();
		initData();		
	}
	
	// 增加积分
	class SendScoreTask extends AsyncTask<String, String, String> {

		/**
		 * Runs off the main thread and makes no call when no member id is stored. Timeouts and I/O
		 * errors are only logged, and the two params go to sendScoreAction unchanged.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String memberID = mSPUtil.getMemberId();
				if (!TextUtils.isEmpty(memberID)) {
					BririVioLib.getInstance(DetailPreferentMoreActivity.this).sendScoreAction(memberID, params[0], params[1]);
				}
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
}
