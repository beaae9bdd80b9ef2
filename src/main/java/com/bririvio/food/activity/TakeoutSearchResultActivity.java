/*
 * Shows takeout search results in a pull-to-refresh waterfall list, fetched in pages of 20.
 * onCreate must bind the views first, then read the search extras and launch the first request,
 * then attach the listeners. Every request goes through GetTakeoutList with the same nine string
 * arguments: parent district, district, longitude, latitude, distance, sort type, offset, page
 * size and keyword. The fields start and total are shared by the pull handlers, the sort tabs and
 * onPostExecute. Together they keep start as the offset of the next page and roll it back when a
 * page request fails.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.TakeoutStAdapter;
import com.bririvio.food.bean.TakeoutList;
import com.bririvio.food.view.TakeoutStorgeItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TakeoutSearchResultActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshWaterView refreshListview;
	TakeoutStAdapter adapter;

	private TextView kouweiTv;
	private TextView juliTv;
	private TextView suduTv;

	private Button gobackBt; 
	private TextView wordTv;
	private TextView circleTv;
	private TextView chengquTv;
	private LinearLayout titleKeyLayout;
	
	
	/**
	 * Upper bound for pull-up paging. Before the first successful response it is 11, so only a
	 * request at offset 0 passes the start < total check; afterwards it holds result.count.
	 */
	private int total = 11;

	/**
	 * Offset of the next page to request, moving in steps of 20. Pull-down and each sort tab reset
	 * it to 0, and it only moves forward after a first page succeeds or a pull-up is launched.
	 */
	private int start = 0;

	public static final int TYPE_DISTANCE = 1;

	public static final int TYPE_SPEED = 2;

	public static final int TYPE_TASTE = 3;

	/**
	 * Sort type sent as the sixth argument; it stays TYPE_TASTE until a sort tab changes it.
	 */
	private int type = TYPE_TASTE;

	/**
	 * Sent unchanged as the distance argument of every request; nothing here changes it.
	 */
	private String distance = "99999999999999999999999999999";

	private String key = "";

	private String district_parentid = "";

	private String district = "";
	
	private SharedPreferencesUtil spUtil;
	private GeoPoint locationGeo;

	/**
	 * Views must already be bound, because the extras are written straight into the title views
	 * before the first page request starts.
	 */
	private void initData() {
		try {
			Bundle bundle = getIntent().getExtras();
			key = bundle.getString("takeout_search_key");
			district_parentid = bundle.getString("parentid");
			district = bundle.getString("districeid");
			String chenqu = bundle.getString("take_search_chengqu");
			boolean flag_circle = bundle.getBoolean("takeout_hot_circle", false);
			spUtil = SharedPreferencesUtil.getInstance(this);
			String name = bundle.getString("takeout_name_1");
			wordTv.setText(key);
			// A missing keyword becomes an empty string so that "" + key never sends "null"; the
			// title then shows a placeholder instead.
			if (TextUtils.isEmpty(key)) {
				key = "";
			}
			if (TextUtils.isEmpty(key)) {
				wordTv.setText("无");
			}
			if (TextUtils.isEmpty(district)) {
				district = "";
			}
			if (TextUtils.isEmpty(district_parentid)) {
				district_parentid = "";
			}
			// With the hot-circle flag, the circle name replaces the keyword layout in the title.
			// Otherwise the keyword layout is shown and the circle label is hidden.
			if(flag_circle){
				circleTv.setText(name);
				circleTv.setVisibility(View.VISIBLE);
				titleKeyLayout.setVisibility(View.GONE);
			}else{
				titleKeyLayout.setVisibility(View.VISIBLE);
				circleTv.setVisibility(View.GONE);
			}
			// Any district label that begins with 不限 is cut down to just that prefix.
			if(chenqu.startsWith("不限")){
				chengquTv.setText("不限");
			}else{
				chengquTv.setText(chenqu);
			}
		} catch (Exception e) {
		}

		// Built from the coordinates kept in SharedPreferencesUtil; the pull handlers reuse this
		// GeoPoint for their requests.
		locationGeo = new GeoPoint(spUtil.getLat(),spUtil.getLong());
		GetTakeoutList task = new GetTakeoutList(this);
		// Coordinates go longitude first, as E6 integers divided into degrees, e.g. 31234567 gives
		// 31.234567.
		task.execute("" + district_parentid, "" + district,
				"" + locationGeo.getLongitudeE6() / 1000000.0,
				"" + locationGeo.getLatitudeE6() / 1000000.0, "" + distance,
				"" + type, "" + start, "" + 20, "" + key);
	}

	private void initView() {

		refreshListview = (PullToRefreshWaterView) findViewById(R.id.taketou_st_refreshview);
		kouweiTv = (TextView) findViewById(R.id.takeout_st_kouwei_tv);
		juliTv = (TextView) findViewById(R.id.takeout_st_juli_tv);
		suduTv = (TextView) findViewById(R.id.takeout_st_sudu_tv);
		
		gobackBt = (Button) findViewById(R.id.chihuo_goback);
		wordTv = (TextView) findViewById(R.id.keyword) ;
		circleTv = (TextView) findViewById(R.id.circle_tv) ;
		chengquTv = (TextView) findViewById(R.id.keyword_chengqu);
		titleKeyLayout = (LinearLayout) findViewById(R.id.takout_title_keylayout);

		// imageLoader is inherited from BaseActivity. The adapter is attached empty and filled
		// later by onPostExecute.
		adapter = new TakeoutStAdapter(this, imageLoader);

		refreshListview.setAdapter(adapter);
	}

	private void setListener() {
		suduTv.setOnClickListener(this);
		kouweiTv.setOnClickListener(this);
		juliTv.setOnClickListener(this);
		gobackBt.setOnClickListener(this);
		
		refreshListview
				.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

					// Only TakeoutStorgeItemView items are told to recycle; other item views are
					// ignored.
					@Override
					public void onRecycleData(View view) {
						Log.i("mlistview", "onRecycleData-------------");
						if (view instanceof TakeoutStorgeItemView) {
							((TakeoutStorgeItemView) view).recycle();
							Log.i("mlistview",
									"onRecycleData-------------recycle()");
						}
					}

					// Mirrors onRecycleData: only TakeoutStorgeItemView items are reloaded.
					@Override
					public void onLoadData(View view) {
						Log.i("mlistview", "onLoadData-------------");
						if (view instanceof TakeoutStorgeItemView) {
							((TakeoutStorgeItemView) view).reload();
							Log.i("mlistview",
									"onLoadData-------------reload()");
						}
					}

				});

		refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Resetting to 0 makes the response take the replacing branch in onPostExecute, so
				// the list restarts from the first page.
				start = 0;
				GetTakeoutList task = new GetTakeoutList(
						TakeoutSearchResultActivity.this);
				task.execute("" + district_parentid, "" + district, ""
						+ locationGeo.getLongitudeE6() / 1000000.0, ""
						+ locationGeo.getLatitudeE6() / 1000000.0, "" + distance,
						"" + type, "" + start, "" + 20, "" + key);
				// The refresh indicator closes as soon as the task is launched, not when its
				// response arrives.
				refreshListview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh() {
				// Example after a first page with count 45: start is 20, so pull-ups request
				// offsets 20 and then 40, leaving start at 60. After that, the toast reports that
				// all data is loaded.
				if (start < total) {
					GetTakeoutList task = new GetTakeoutList(
							TakeoutSearchResultActivity.this);
					task.execute("" + district_parentid, "" + district, ""
							+ locationGeo.getLongitudeE6() / 1000000.0, ""
							+ locationGeo.getLatitudeE6() / 1000000.0, ""
							+ distance, "" + type, "" + start, "" + 20, "" + key);
					// start advances as soon as the request is launched; onPostExecute undoes this
					// step if the request fails.
					start += 20;
					refreshListview.onRefreshComplete();

				} else {
					Toast.makeText(TakeoutSearchResultActivity.this, "数据已经加载完",
							Toast.LENGTH_SHORT).show();
					refreshListview.onRefreshComplete();
				}
			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_takeout_search_result);
		initView();
		initData();
		setListener();
	}

	class GetTakeoutList extends LanbeliaAsyncTask<String, String, TakeoutList> {

		/**
		 * Offset this task asked for, kept so onPostExecute can tell whether a failed request was
		 * the latest page advance.
		 */
		private int requestStart;

		public GetTakeoutList(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected TakeoutList doInBackground(String... params) {
			TakeoutList list = null;
			// Parsed before the network call, so it is set even when that call throws.
			requestStart = Integer.parseInt(params[6]);
			try {
				// On any of the three caught errors, list stays null and errorStr carries the
				// message to onPostExecute. Exceptions of other types are not caught here.
				list = BririVioLib.getInstance(taskContext).getTakeoutListInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8]);
			} catch (TimeoutException e) {
				errorStr = TakeoutSearchResultActivity.this.getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = TakeoutSearchResultActivity.this.getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = TakeoutSearchResultActivity.this.getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(TakeoutList result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				// Only the most recent pull-up is rolled back. For example, a failed request at
				// offset 20 while start is 40 puts start back to 20, so the next pull-up retries
				// that page; a failed first page leaves start at 0.
				if (requestStart != 0 && requestStart + 20 == start) {
					start -= 20;
				}
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Only a result code of 1 is used; any other code is dropped without a message.
				if (result != null && result.result == 1) {
					// a non-empty first page replaces the data, anything else is appended
					if (result.list != null && result.list.size() > 0 && start == 0) {
						total = result.count;
						// After the first page, the next pull-up asks for offset 20.
						start += 20;
						adapter.setData(result.list);
						refreshListview.onRefreshComplete();
					} else {
						adapter.addData(result.list);
					}
				}
				refreshListview.scrollBy(0, -1);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		// Each sort tab sets the adapter mode, gives its own tab the selected background and the
		// other two the plain one, then reloads from offset 0 with the new type.
		switch (v.getId()) {
		case R.id.takeout_st_kouwei_tv:
			adapter.setMode(TakeoutStAdapter.KOUWEI_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei_s);
			type = TYPE_TASTE;
			start = 0;
			GetTakeoutList task = new GetTakeoutList(
					TakeoutSearchResultActivity.this);
			// The sort tabs read the coordinates directly from SharedPreferencesUtil, divided by a
			// million, rather than through locationGeo.
			task.execute("" + district_parentid, "" + district,
					"" + spUtil.getLong() / 1000000.0,
					"" + spUtil.getLat() / 1000000.0, "" + distance,
					"" + type, "" + start, "" + 20, "" + key);
			break;
		case R.id.takeout_st_sudu_tv:
			type = TYPE_SPEED;
			adapter.setMode(TakeoutStAdapter.SUDU_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu_s);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei);
			type = TYPE_SPEED;
			start = 0;
			GetTakeoutList task2 = new GetTakeoutList(
					TakeoutSearchResultActivity.this);
			task2.execute("" + district_parentid, "" + district,
					"" + spUtil.getLong() / 1000000.0,
					"" + spUtil.getLat() / 1000000.0, "" + distance,
					"" + type, "" + start, "" + 20, "" + key);
			break;
		case R.id.takeout_st_juli_tv:
			adapter.setMode(TakeoutStAdapter.JULI_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli_s);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei);
			type = TYPE_DISTANCE;
			start = 0;
			GetTakeoutList task3 = new GetTakeoutList(
					TakeoutSearchResultActivity.this);
			task3.execute("" + district_parentid, "" + district,
					"" + spUtil.getLong() / 1000000.0,
					"" + spUtil.getLat() / 1000000.0, "" + distance,
					"" + type, "" + start, "" + 20, "" + key);
			break;
		case R.id.chihuo_goback:
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
		// The waterfall view is given the activity's pause and resume calls.
		refreshListview.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshListview.onResume();
	}
}
