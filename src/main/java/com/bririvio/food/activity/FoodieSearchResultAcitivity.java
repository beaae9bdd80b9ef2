/*
 * Shows the results of a food search as a pull-to-refresh waterfall and pages through them 20 at a
 * time. The filters (parent and child district ids, keyword, cuisine type) are read once from the
 * launching intent in initData. Every load starts a GetFoodieRecommandList task with the same
 * seven parameters, built from the shared fields type, start, parentDistriceId, districtId,
 * searchKey and typeStr: the first page, pull-down, pull-up, a sort switch, and a return for
 * request code 10. The task's onPostExecute replaces the adapter's data for offset 0 and appends
 * later offsets. It also reads start and may roll it back, so start is state shared between the UI
 * callbacks and the task.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ChihuoRecommandAdapter;
import com.bririvio.food.bean.FoodieRecommandList;
import com.bririvio.food.view.EatGroupGRItemView;
import com.bririvio.food.view.EatGroupSJItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class FoodieSearchResultAcitivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Offset of the last page requested. Every reload resets it to 0, and each accepted pull-up
	 * raises it by 20.
	 */
	private int start = 0;

	/**
	 * The two sort codes are sent as the first request parameter, as "1" or "2".
	 */
	private static final int TYPE_TIME = 1;

	private static final int TYPE_RENQI = 2;

	private int type;// 请求的类别

	private Button gobackBt;

	private TextView time_tv;// 按时间排序

	private TextView renqi_tv;// 按热度排序

	private PullToRefreshWaterView refreshListView;// 下拉刷新组件

	private ChihuoRecommandAdapter adapter;// 信息列表加载器

	/**
	 * Total count the server reports with a first page. Pull-up compares it with start to decide
	 * whether to ask for more; until a first page has arrived it stays 0.
	 */
	private int total;

	String version = "1";// 吃惠推荐服务器接口版本号

	private String typeStr = "";// 吃惠推荐的类型

	private String parentDistriceId = "";// 父城区ID

	private String districtId = "";// 子城区ID

	private String searchKey = "";// 搜索框内容

	private TextView tv_condition;

	private TextView circleTv;

	private String circleName;

	private boolean isFromCircle;

	private LinearLayout title_key_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chihuo_search_result);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		// The list is set up first, so a start without extras (the search screen sends none when
		// its district list failed to load) still shows the results, unfiltered.
		adapter = new ChihuoRecommandAdapter(FoodieSearchResultAcitivity.this);
		refreshListView.setAdapter(adapter);
		try {
			// Time order is set before the extras are read, so it still holds if reading them
			// throws.
			type = TYPE_TIME;
			Bundle bundle = getIntent().getExtras();
			typeStr = bundle.getString("search_type");
			districtId = bundle.getString("districeid");// 子城区id
			parentDistriceId = bundle.getString("parentid");// 父城区id
			searchKey = bundle.getString("foodie_search_key");
			String region = bundle.getString("foodie_search_chengqu");
			isFromCircle = bundle.getBoolean("foodie_hot_circle");
			circleName = bundle.getString(Constants.FOODIE_CIRCLE_NAME);
			// 仅用于显示，不改变请求参数
			String keyText = TextUtils.isEmpty(searchKey) ? "无" : searchKey;
			// Any region label that starts with the "不限" text is shortened to just that text for
			// display.
			if (region.trim().startsWith("不限")) {
				region = "不限";
			}
			String typeText;
			if ("".equals(typeStr)) {
				typeStr = "";
				typeText = "不限";
			} else {
				typeText = typeStr;
			}

			tv_condition.setText("关键字:" + keyText + "              城区："
					+ region + "              菜系:" + typeText);
		} catch (Exception e) {
		}

		// getString returns null for a missing key, and these two ids are sent as request
		// parameters, so null becomes an empty string here.
		if (TextUtils.isEmpty(parentDistriceId)) {
			parentDistriceId = "";
		}
		if (TextUtils.isEmpty(districtId)) {
			districtId = "";
		}

		// A hot-circle search shows the circle name instead of the keyword, region and cuisine
		// line.
		if (isFromCircle) {
			circleTv.setVisibility(View.VISIBLE);
			circleTv.setText(circleName);
			title_key_layout.setVisibility(View.GONE);
		}else{
			title_key_layout.setVisibility(View.VISIBLE);
			circleTv.setVisibility(View.GONE);
		}
		GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
				FoodieSearchResultAcitivity.this);
		// Parameter order is type, offset, page size, parent district, district, keyword, cuisine
		// type; doInBackground hands them to getFoodieSearch in that order.
		getRecomandList.execute(type + "", start + "", "20", parentDistriceId,
				districtId, searchKey, typeStr);
	}

	// 初始化view
	private void initView() {
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		time_tv = (TextView) findViewById(R.id.chihuo_time_tv);// 按时间排序TextView
		gobackBt = (Button) findViewById(R.id.chihuo_title_manbt);
		renqi_tv = (TextView) findViewById(R.id.chihuo_renqi_tv);// 按人气排序TextView
		circleTv = (TextView) findViewById(R.id.circle_tv);
		refreshListView = (PullToRefreshWaterView) findViewById(R.id.chihuo_refreshview);// 下拉刷新
		title_key_layout=(LinearLayout) findViewById(R.id.foodie_title_key_layout);
	}

	// 设置监听器
	private void setListener() {
		renqi_tv.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		gobackBt.setOnClickListener(this);
		// The waterfall view calls this for item views it recycles or reloads. Only the two group
		// item view types react; any other view is left as it is.
		refreshListView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

			@Override
			public void onRecycleData(View v) {
				if (v instanceof EatGroupSJItemView) {
					((EatGroupSJItemView) v).recycle();
				}
				if (v instanceof EatGroupGRItemView) {
					((EatGroupGRItemView) v).recycle();
				}
			}

			@Override
			public void onLoadData(View v) {
				if (v instanceof EatGroupSJItemView) {
					((EatGroupSJItemView) v).reload();
				}
				if (v instanceof EatGroupGRItemView) {
					((EatGroupGRItemView) v).reload();
				}
			}
		});
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Pull-down reloads the first page with the current sort and filters, and
						// the task's offset-0 branch then replaces the list.
						refreshListView.onRefreshComplete();
						start = 0;
						GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
								FoodieSearchResultAcitivity.this);
						getRecomandList.execute(type + "", start + "", "20",
								parentDistriceId, districtId, searchKey,
								typeStr);
					}

					@Override
					public void onPullUpToRefresh() {
						refreshListView.onRefreshComplete();
						// Pull-up asks for the next 20 while total is greater than start. Example
						// with total 45: the first three pulls request offsets 20, 40 and 60. The
						// fourth pull, with start at 60, shows the all-loaded toast.
						if (total > start) {
							start += 20;
							GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
									FoodieSearchResultAcitivity.this);
							getRecomandList.execute(type + "", start + "",
									"20", parentDistriceId, districtId,
									searchKey, typeStr);
							refreshListView.onRefreshComplete();
						} else {
							refreshListView.onRefreshComplete();
							Toast.makeText(FoodieSearchResultAcitivity.this,
									"数据已全部加载完成", Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	/**
	 * 按人气排序
	 */
	private void sortByPopularity() {
		// Marks the popularity tab by swapping the two backgrounds, then reloads from offset 0 so
		// the new order replaces the list.
		renqi_tv.setBackgroundResource(R.drawable.chttj_renqi_s);
		time_tv.setBackgroundResource(R.drawable.chttj_shijian);
		start = 0;
		type = TYPE_RENQI;
		GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
				FoodieSearchResultAcitivity.this);
		getRecomandList.execute(type + "", start + "", "20", parentDistriceId,
				districtId, searchKey, typeStr);
	}

	/**
	 * 按时间排序
	 */
	private void sortByTime() {
		// Mirrors sortByPopularity for time order.
		renqi_tv.setBackgroundResource(R.drawable.chttj_renqi);
		time_tv.setBackgroundResource(R.drawable.chttj_shijian_s);
		start = 0;
		type = TYPE_TIME;
		GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
				FoodieSearchResultAcitivity.this);
		getRecomandList.execute(type + "", start + "", "20", parentDistriceId,
				districtId, searchKey, typeStr);

	}

	/**
	 * 获取吃惠推荐列表
	 */
	class GetFoodieRecommandList extends
			LanbeliaAsyncTask<String, String, FoodieRecommandList> {

		/** Offset sent with this request. */
		private int requestStart;

		public GetFoodieRecommandList(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected FoodieRecommandList doInBackground(String... params) {
			FoodieRecommandList info = null;
			// Kept per task so that onPostExecute can tell a first page from a later one even
			// after start has changed.
			requestStart = Integer.parseInt(params[1]);
			try {
				info = BririVioLib.getInstance(taskContext).getFoodieSearch(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6]);
			} catch (TimeoutException e) {
				// A non-null errorStr makes onPostExecute show only the toast, leave the list
				// untouched and take back the 20 that a failed pull-up added to start.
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

		@Override
		protected void onPostExecute(FoodieRecommandList result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				// The rollback applies only to a failed later page whose offset is still the
				// current start. If a reload has since set start to 0, or another pull has moved
				// it, start is left alone. Example: a pull-up to 40 fails, start returns to 20,
				// and the next pull retries 40.
				if (requestStart != 0 && requestStart == start) {
					start -= 20;
				}
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null) {
					// A result of 1 is the success code; any other value shows the server's
					// error_msg instead.
					if (result.result == 1) {
						if (result.list != null && result.list.size() > 0) {
							// Only a first page sets total and replaces the list; later pages are
							// appended.
							if (requestStart == 0) {
								total = result.total;
								adapter.setData(result.list);
							} else {
								adapter.addData(result.list);
							}

						} else if (requestStart == 0 && result.list != null) {
							// An empty first page clears the list and records total.
							total = result.total;
							adapter.setData(result.list);
						} else {
							// A null page, or an empty later page, still goes to addData.
							adapter.addData(result.list);
						}
					} else {
						Toast
								.makeText(taskContext, result.error_msg + "",
										Toast.LENGTH_SHORT).show();
						refreshListView.onRefreshComplete();
					}
				}

				// Runs after every response that set no errorStr, including a null result.
				refreshListView.scrollBy(0, -1);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chihuo_title_manbt:
			finish();
			break;
		case R.id.chihuo_time_tv:
			sortByTime();
			break;
		case R.id.chihuo_renqi_tv:
			sortByPopularity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 with RESULT_OK reloads the first page with the sort and filters
		// unchanged.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			start = 0;
			GetFoodieRecommandList getRecomandList = new GetFoodieRecommandList(
					FoodieSearchResultAcitivity.this);
			getRecomandList.execute(type + "", start + "", "20",
					parentDistriceId, districtId, searchKey, typeStr);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards this lifecycle step to the waterfall view; onPause does the same for pausing.
		refreshListView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		refreshListView.onPause();
	}

}
