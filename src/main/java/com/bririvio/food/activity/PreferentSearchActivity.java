/*
 * Shows a paged, sortable list of coupons near the user's stored location, with a search box and a
 * bottom advert strip. onCreate builds the views and listeners, starts the advert fetch, then
 * requests the first page of coupons. Every coupon request goes through getCouponListTask, with
 * the offset coupon_start, the sort code, search_key, the coordinates and type. Any new request
 * cancels the one in flight first. GetCouponListInfo.onPostExecute advances coupon_start and
 * total, and onPullUpToRefresh reads both to decide whether another page exists. Separately,
 * animHandler and handlerAD run timed message loops that onResume starts and onPause interrupts.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreferentAdapter;
import com.bririvio.food.bean.ADBean;
import com.bririvio.food.bean.AdListInfo;
import com.bririvio.food.bean.CouponListInfo;
import com.bririvio.food.bean.ResultListBean;
import com.bririvio.food.view.BottomAdvertisingView;
import com.bririvio.food.view.PreferentItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class PreferentSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView mlistview;
	CouponListInfo couponListInfo;
	private PreferentAdapter adapter;
	private TextView mtotal;
	private EditText msearch;
	/* 优惠券总数，-1 表示尚未加载 */
	private int total = -1;
	private LinearLayout titlebottomImagedownLinear;
	private TextView tv_title;
	private RelativeLayout search_layout;

	private Button ib_back;
	private SharedPreferencesUtil sPU;
	private String longitude;
	private String latitude;
	private String categoryid;
	private PullToRefreshWaterView refreshlistView;
	/**
	 * Sent unchanged as the ninth argument of every coupon request.
	 */
	private final String distance = "5000";

	/**
	 * Page size sent as the first request argument; the next offset advances by the count the
	 * server returns, not by this value.
	 */
	private final int COUPON_LIMIT = 20;
	private final int SORT_DISTANCE = 1;
	private final int SORT_PRICE = 2;
	private final int SORT_SCORE = 3;
	private int coupon_start = 0;
	/**
	 * Sort code sent as the fourth request argument; it starts at distance order and only the two
	 * sort buttons change it.
	 */
	private int coupon_sort = SORT_DISTANCE;

	/**
	 * The single outstanding coupon request. Each caller cancels it before replacing it, so a
	 * cancelled AsyncTask never reaches onPostExecute and cannot append a stale page.
	 */
	private GetCouponListInfo getCouponListTask;
	/**
	 * Null until a search is submitted; it is passed as the fifth request argument in every case,
	 * including the first load.
	 */
	private String search_key = null;
	private DisplayImageOptions options;
	/**
	 * Read from the launching intent's "from" extra in initView; 1 switches the screen to title
	 * mode.
	 */
	private int from = -1;

	/**
	 * 广告图相关
	 */
	private AdListInfo adInfo;
	private Handler handlerAD = new Handler() {
		public void dispatchMessage(Message msg) {
		}
	};
	private BottomAdvertisingView addViw;

	/**
	 * 广告图相关
	 */
	private static final int TIME_DURATION = 5;
	private static final int ANIM_IMAGE_DELAY = 300;
	private static final int COUNT = 1;
	private static final int BREAK_COUNT = 2;

	private static final int START_ANIM = 3;
	private static final int START_IMAGE_1 = 4;
	private static final int START_IMAGE_2 = 5;
	private static final int START_IMAGE_3 = 6;
	private static final int START_IMAGE_4 = 7;
	private static final int START_IMAGE_5 = 8;
	private static final int START_IMAGE_6 = 9;
	/**
	 * Static, so the counter is shared by every instance of this activity and outlives a single
	 * instance.
	 */
	private static int time = 0;
	/**
	 * Tenth request argument: "2" when opened with from == 1, otherwise left empty.
	 */
	private String type = "";

	/**
	 * One-second tick loop. Only COUNT is handled; every other code falls to default and does
	 * nothing. When time is a multiple of TIME_DURATION it resets to 0 and schedules START_ANIM;
	 * otherwise it advances and re-posts COUNT. E.g. time 4 becomes 5, and the next tick sees 5 %
	 * 5 == 0 and resets.
	 */
	private Handler animHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT:
				if (time % TIME_DURATION == 0) {
					time = 0;
					animHandler.sendEmptyMessageDelayed(START_ANIM, 1000);
				} else {
					time = time % TIME_DURATION + 1;
					animHandler.sendEmptyMessageDelayed(COUNT, 1000);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posts BREAK_COUNT but leaves any queued COUNT in place; animResume clears all queued codes.
	 */
	private void animPause() {
		animHandler.sendEmptyMessageDelayed(BREAK_COUNT, 1000);
	}

	/**
	 * Clearing every queued code before posting COUNT leaves exactly one tick chain, even when
	 * onResume runs repeatedly.
	 */
	private void animResume() {
		animHandler.removeMessages(COUNT);
		animHandler.removeMessages(BREAK_COUNT);
		animHandler.removeMessages(START_ANIM);
		animHandler.removeMessages(START_IMAGE_1);
		animHandler.removeMessages(START_IMAGE_2);
		animHandler.removeMessages(START_IMAGE_3);
		animHandler.removeMessages(START_IMAGE_4);
		animHandler.removeMessages(START_IMAGE_5);
		animHandler.removeMessages(START_IMAGE_6);
		animHandler.sendEmptyMessageDelayed(COUNT, 1000);
	}

	private void initData() {
		GetAdInfo getAdTask = new GetAdInfo(this);
		// Fetches the advert list in the background; GetAdInfo.onPostExecute hands it to addViw.
		getAdTask.execute("7", "preferent");
	}

	private void initView() {
		adapter = new PreferentAdapter(this);
		mtotal = (TextView) findViewById(R.id.tv_total);
		refreshlistView = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
		refreshlistView.setAdapter(adapter);
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		msearch = (EditText) findViewById(R.id.edit_search);
		titlebottomImagedownLinear = (LinearLayout) findViewById(R.id.includ_layout_main_guidebar);
		addViw = (BottomAdvertisingView) findViewById(R.id.infor_adview);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		// With from == 1 the title replaces the search box, so this mode can only be refreshed,
		// sorted or paged, not searched.
		from = getIntent().getIntExtra("from", -1);
		if (from == 1) {
			 
			tv_title.setVisibility(View.VISIBLE);
			search_layout.setVisibility(View.INVISIBLE);
			type="2";
		} else {
			
			tv_title.setVisibility(View.INVISIBLE);
			search_layout.setVisibility(View.VISIBLE);
			
		}
		
	}

	private void reset(int position) {
	}

	private void setListener() {

		// The waterfall view calls these hooks as item views are recycled and reloaded; only
		// PreferentItemView children release or reload their content.
		refreshlistView
				.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

					@Override
					public void onRecycleData(View view) {
						if (view instanceof PreferentItemView) {
							((PreferentItemView) view).recycle();
						}

					}

					@Override
					public void onLoadData(View view) {

						if (view instanceof PreferentItemView) {
							((PreferentItemView) view).reload();
						}

					}
				});

		msearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_NULL is the action id reported when Enter is pressed rather than an IME
				// action button.
				if (actionId == EditorInfo.IME_NULL) {
					// Blank or whitespace-only input clears search_key and requests the first page
					// with an empty key. Non-blank input is stored untrimmed as search_key.
					if (!v.getText().toString().trim().equals("")) {
						search_key = v.getText().toString();
						if (!TextUtils.isEmpty(search_key)) {

							coupon_start = 0;
							if (getCouponListTask != null) {
								getCouponListTask.cancel(true);
							}
							getCouponListTask = new GetCouponListInfo(
									PreferentSearchActivity.this, true);
							getCouponListTask.execute(COUPON_LIMIT + "", coupon_start
									+ "", "2", coupon_sort + "", search_key,
									longitude, latitude, categoryid, distance,
									type);
							// The pull indicator is closed right away because this search was not
							// started by a pull gesture.
							refreshlistView.onRefreshComplete();
						}
					} else {
						search_key = "";
						if (getCouponListTask != null) {
							getCouponListTask.cancel(true);
						}
						getCouponListTask = new GetCouponListInfo(
								PreferentSearchActivity.this, true);
						getCouponListTask.execute(COUPON_LIMIT + "", "0", "2",
								coupon_sort + "", "", longitude, latitude,
								categoryid, distance,type);
						refreshlistView.onRefreshComplete();
						// Resetting after execute still works, because the offset "0" is passed
						// literally above.
						coupon_start = 0;

					}
				}
				// Returning false lets the EditText carry out its default handling of the key as
				// well.
				return false;
			}
		});

		refreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// A pull-down always reloads from offset 0 with the current sort, key and type.
				coupon_start = 0;
				if (getCouponListTask != null) {
					getCouponListTask.cancel(true);
				}
				getCouponListTask = new GetCouponListInfo(
						PreferentSearchActivity.this, true);
				getCouponListTask.execute(COUPON_LIMIT + "", coupon_start + "",
						"2", coupon_sort + "", search_key, longitude, latitude,
						categoryid, distance, type);

			}

			@Override
			public void onPullUpToRefresh() {

				// Further pages are requested only while the total is unknown (-1) or larger than
				// coupon_start. E.g. with total 21, after one page coupon_start is 20 and the 21st
				// is loaded; with total 40, after two pages 40 <= 40 stops loading.
				if (total != -1 && total <= coupon_start) {
					refreshlistView.onRefreshComplete();
					Toast.makeText(PreferentSearchActivity.this, "数据已全部加载完成",
							Toast.LENGTH_SHORT).show();
				} else {
					if (getCouponListTask != null) {
						getCouponListTask.cancel(true);
					}
					getCouponListTask = new GetCouponListInfo(
							PreferentSearchActivity.this, false);

					getCouponListTask.execute(COUPON_LIMIT + "", coupon_start
							+ "", "2", coupon_sort + "", search_key, longitude,
							latitude, categoryid, distance, type);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_nearby_sort3:
			// Each sort button restarts from offset 0 and scrolls to the top before reloading.
			coupon_start = 0;
			coupon_sort = SORT_SCORE;
			refreshlistView.setSelection(0);
			if (getCouponListTask != null) {
				getCouponListTask.cancel(true);
			}
			getCouponListTask = new GetCouponListInfo(this, true);
			getCouponListTask.execute(COUPON_LIMIT + "", coupon_start + "",
					"2", coupon_sort + "", search_key, longitude, latitude,
					categoryid, distance, type);
			reset(SORT_SCORE);

			break;
		case R.id.but_nearby_sort2:
			coupon_start = 0;
			coupon_sort = SORT_PRICE;
			refreshlistView.setSelection(0);
			if (getCouponListTask != null) {
				getCouponListTask.cancel(true);
			}
			getCouponListTask = new GetCouponListInfo(this, true);
			getCouponListTask.execute(COUPON_LIMIT + "", coupon_start + "",
					"2", coupon_sort + "", search_key, longitude, latitude,
					categoryid, distance, type);
			reset(SORT_PRICE);

			break;
		case R.id.linear_title_nomal_right:
		case R.id.imagebutton_title_nomal_right:
			// Both title-bar controls open the personal center.
			Intent toPersonalCenter = new Intent(this,
					FoodPersonalCenterUI.class);
			startActivity(toPersonalCenter);
			break;
		case R.id.imagebutton_title_nomal_left_new:
			LanbeliaApplication.intentBririvioHome(this);
			break;

		case R.id.ib_back:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferen_search_activity);
		// Always empty here, so every request sends an empty category.
		categoryid = "";
		sPU = SharedPreferencesUtil.getInstance(PreferentSearchActivity.this);
		// The stored coordinates are integers in millionths of a degree; e.g. 116397000 / 1E06
		// gives "116.397".
		longitude = sPU.getLong() / 1E06 + "";
		latitude = sPU.getLat() / 1E06 + "";
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_list)
				.showImageForEmptyUri(R.drawable.default_list).cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// initView must run first: it fills type and the views that setListener and the first
		// request use.
		initView();
		setListener();
		initData();
		if (getCouponListTask != null) {
			getCouponListTask.cancel(true);

		}
		// No earlier task can exist in onCreate, so this starts the first page at offset 0 with a
		// null search key.
		getCouponListTask = new GetCouponListInfo(this, true);
		getCouponListTask.execute(COUPON_LIMIT + "", coupon_start + "", "2",
				coupon_sort + "", search_key, longitude, latitude, categoryid,
				distance, type);

	}

	@Override
	protected void onDestroy() {
		// The advert bitmaps are released before the activity itself is torn down.
		addViw.destroyBitmap();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		animPause();
		// Stops the five-second advert timer here; onResume clears and re-arms it, so only one
		// COUNT is ever queued.
		handlerAD.removeMessages(COUNT);
		addViw.removeMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		animResume();
		handlerAD.removeMessages(COUNT);
		handlerAD.sendEmptyMessageDelayed(COUNT, TIME_DURATION * 1000);

		addViw.sendMessages();
		titlebottomImagedownLinear.setVisibility(View.VISIBLE);
	}

	class GetCouponListInfo extends
			LanbeliaAsyncTask<String, String, CouponListInfo> {

		public GetCouponListInfo(Activity activity, boolean showProgress) {
			// Cancelling the progress dialog also closes the pull indicator, so the list does not
			// stay in its refreshing state.
			super(activity, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					refreshlistView.onRefreshComplete();

				}
			}, true, true, showProgress, null);

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected CouponListInfo doInBackground(String... params) {
			CouponListInfo list = null;
			try {
				list = BririVioLib.getInstance(taskContext).getCouponListInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8],params[9]);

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
			return list;

		}

		@Override
		protected void onPostExecute(CouponListInfo result) {

			super.onPostExecute(result);
			refreshlistView.onRefreshComplete();
			// An error takes priority, so a failed page leaves the list, coupon_start and total
			// unchanged.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else if (result != null) {
				if (result.result == 1) {
					// An empty result clears the list and shows a count of 0, but total and
					// coupon_start keep their old values.
					if (result.list == null || result.list.size() == 0) {
						adapter.clearData();
						refreshlistView.scrollBy(0, -1);
						mtotal.setText("共0张");
					} else {
						// Offset 0 means a fresh query (refresh, search or sort), so old rows are
						// dropped before adding.
						if (coupon_start == 0) {
							adapter.clearData();
						}
						couponListInfo = result;
						adapter.addList(result.list,
								coupon_start == 0 ? true : false);
						// The offset grows by the server's count. E.g. with total 45: 0→20→40→45,
						// and then 45 <= 45 stops further pulls.
						coupon_start = coupon_start + result.count;
						total = result.total;
						mtotal.setText("共" + total + "张");
						refreshlistView.scrollBy(0, -1);
					}
				} else {

					// A result code other than 1 empties the list without showing a message.
					adapter.clearData();
					refreshlistView.scrollBy(0, -1);
				}
			}

		}

	}

	/**
	 * 获取广告信息
	 */

	class GetAdInfo extends LanbeliaAsyncTask<String, String, List<ADBean>> {

		public GetAdInfo(Activity activity) {
			super(activity, null, false, false, false, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<ADBean> doInBackground(String... params) {
			String result = null;
			try {
				result = BririVioLib.getInstance(taskContext).getAdInfo(
						params[0], params[1]);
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
			// Logs the raw advert JSON, which is null when the fetch failed.
			Log.i("test", "add json data =" + result);
			Gson gson = new Gson();
			// TypeToken keeps the generic ADBean element type that Gson needs to build the list; a
			// plain class literal would lose it.
			Type type = new TypeToken<ResultListBean<ADBean>>() {
			}.getType();

			ResultListBean<ADBean> resultBean = null;
			try {
				// Gson returns null for a null string, so a failed fetch ends with a null list
				// rather than an exception.
				resultBean = gson.fromJson(result, type);
			} catch (JsonSyntaxException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			List<ADBean> listAdInfo = null;
			if (resultBean != null) {
				listAdInfo = resultBean.getData();
			}
			return listAdInfo;
		}

		@Override
		protected void onPostExecute(List<ADBean> result) {

			super.onPostExecute(result);
			// Adverts are set only on a clean, non-null result; otherwise addViw keeps whatever it
			// already had.
			if (errorStr == null && result != null) {
				addViw.setADList(result);
			}
		}
	}
}
