/*
 * Shows a paged, pull-to-refresh waterfall of recommendations that can be sorted by time or by
 * popularity. Every fetch goes through GetFoodieRecommandList, which hands a 12-string array to
 * BririVioLib.getFoodieRecommandList: index 0 is the sort type, 1 is_shop, 2 the start offset, 3
 * the count, 8 the member id, 10 version and 11 key. The shared fields start, total and
 * refreshData decide in onPostExecute whether a reply replaces the adapter's items or is appended
 * to them. A handler message reposts itself every two minutes to refresh the news indicator until
 * onDestroy removes it.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ChihuoRecommandAdapter;
import com.bririvio.food.bean.FoodieRecommandList;
import com.bririvio.food.view.EatGroupGRItemView;
import com.bririvio.food.view.EatGroupSJItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TabChihuoRecommendActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int TYPE_TIME = 1;
	public static final int TYPE_RENQI = 2;

	/**
	 * Offset of the latest requested page: pull-up adds limit, while pull-down and both sort
	 * buttons reset it to 0.
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * Replaced only by a first-page reply; pull-up keeps loading while total > start. With total
	 * 45 and limit 20, successive pull-ups request offsets 20, 40 and 60, and the next one shows
	 * the toast.
	 */
	private int total = 11;
	private int type = TYPE_TIME;
	private int is_shop = 1;
	String version = "1";
	String key = "";

	private PullToRefreshWaterView refreshListView;
	private ChihuoRecommandAdapter adapter;
	private TextView irecommond_tv, renqi_tv, time_tv;
	private Button searchBt,man_bt;
	/**
	 * Set by onResume when items are already shown, so the next reply replaces them instead of
	 * appending.
	 */
	private boolean refreshData = false;
	private static final int RED_CIRCLE = 272;
	private HaveNewsImageView haveNews;
	private UserInfoSharedPreferences spUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chihuo_recommond);
		initView();

		setListener();
		// spUtil is first assigned in initData, before onResume builds its request arrays from it.
		initData();

	}

	@Override
	protected void onDestroy() {
		// Removing the pending message ends the repeating two-minute loop.
		animHandler.removeMessages(RED_CIRCLE);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		refreshListView.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshListView.onResume();

		// The first resume loads limit items from offset 0. Later resumes reload from offset 0
		// with a count equal to the items shown, for example 40, so one reply replaces them all;
		// start is left as it is.
		if (adapter.getCount() == 0) {
			new GetFoodieRecommandList(this).execute(new String[] {
					type + "", is_shop + "", "0", limit + "", "", "", "", "",
					spUtil.getMemberId() , "", version, key });
		} else {
			refreshData = true;
			new GetFoodieRecommandList(this).execute(new String[] { type + "",
					is_shop + "", "0", adapter.getCount() + "", "", "", "",
					"", spUtil.getMemberId() , "", version, key });
		}
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
		
	}

	private void initData() {
		spUtil = UserInfoSharedPreferences.getInstance(this);
		// Handled at once, then the handler keeps rescheduling it.
		animHandler.sendEmptyMessage(RED_CIRCLE);
		
	}

	private void initView() {
		refreshListView = (PullToRefreshWaterView) findViewById(R.id.chihuo_refreshview);
		irecommond_tv = (TextView) findViewById(R.id.chihuo_irecommond_tv);
		renqi_tv = (TextView) findViewById(R.id.chihuo_renqi_tv);
		time_tv = (TextView) findViewById(R.id.chihuo_time_tv);
		searchBt = (Button) findViewById(R.id.chihuo_title_searchbt);
		man_bt = (Button) findViewById(R.id.chihuo_title_manbt);

		adapter = new ChihuoRecommandAdapter(TabChihuoRecommendActivity.this);
		refreshListView.setAdapter(adapter);
		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);
	}

	private void isLoginOption() {
		// Member id "0" opens LoginUI for a result with request code 1; otherwise the personal
		// center opens.
		if ("0".equals(spUtil.getMemberId())) {
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(this, FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}

	private void setListener() {
		irecommond_tv.setOnClickListener(this);
		renqi_tv.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		man_bt.setOnClickListener(this);
		
		
		refreshListView
				.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

					@Override
					public void onLoadData(View view) {
						// The waterfall view calls back for each item view; only these two group
						// item types are reloaded or recycled, and other views are ignored.
						if (view instanceof EatGroupSJItemView) {
							EatGroupSJItemView groupView = (EatGroupSJItemView) view;
							groupView.reload();
						}

						if (view instanceof EatGroupGRItemView) {
							EatGroupGRItemView groupView = (EatGroupGRItemView) view;
							groupView.reload();
						}

					}

					@Override
					public void onRecycleData(View view) {
						if (view instanceof EatGroupSJItemView) {
							EatGroupSJItemView groupView = (EatGroupSJItemView) view;
							groupView.recycle();
						}
						if (view instanceof EatGroupGRItemView) {
							EatGroupGRItemView groupView = (EatGroupGRItemView) view;
							groupView.recycle();
						}
					}
				});

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// A reply that arrives while start is still 0 and holds items replaces the
						// list and updates total.
						start = 0;
						new GetFoodieRecommandList(
								TabChihuoRecommendActivity.this).execute(new String[] {
								type + "", is_shop + "", start + "",
								limit + "", "", "", "", "",
								spUtil.getMemberId() , "", version, key });
						// The refresh indicator is closed as soon as the task starts, not when its
						// reply arrives.
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh() {
						if (total > start) {
							start += limit;
							new GetFoodieRecommandList(TabChihuoRecommendActivity.this)
									.execute(new String[] { type + "",
											is_shop + "", start + "",
											limit + "", "", "", "", "", spUtil.getMemberId() , "",
											version, key });
							refreshListView.onRefreshComplete();
						} else {
							refreshListView.onRefreshComplete();
							Toast.makeText(TabChihuoRecommendActivity.this, "数据已全部加载完成",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.chihuo_irecommond_tv:
			startActivity(new Intent(TabChihuoRecommendActivity.this, ChihuoIrecommondActivity.class));
			break;
		case R.id.chihuo_renqi_tv:
			sortByPopularity();
			break;
		case R.id.chihuo_time_tv:
			sortByTime();
			break;
		case R.id.chihuo_title_searchbt:
			intent = new Intent(this, FoodieSearchActivity.class);
			startActivity(intent);

			break;
		case R.id.chihuo_title_manbt:
			LanbeliaApplication.intentBririvioHome(TabChihuoRecommendActivity.this);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return false;
		}
	}
	

	private void sortByTime() {
		renqi_tv.setBackgroundResource(R.drawable.chttj_renqi);
		time_tv.setBackgroundResource(R.drawable.chttj_shijian_s);
		// start is reset so the reply counts as a first page and replaces the old sort's items.
		start = 0;
		type = TYPE_TIME;
		new GetFoodieRecommandList(this).execute(new String[] { type + "",
				is_shop + "", start + "", limit + "", "", "", "", "", spUtil.getMemberId() , "", version,
				key });
	}

	private void sortByPopularity() {

		renqi_tv.setBackgroundResource(R.drawable.chttj_renqi_s);
		time_tv.setBackgroundResource(R.drawable.chttj_shijian);
		start = 0;
		type = TYPE_RENQI;
		new GetFoodieRecommandList(this).execute(new String[] { type + "",
				is_shop + "", start + "", limit + "", "", "", "", "", spUtil.getMemberId() , "", version,
				key });
	}

	// 用于通知我的中心是否有新更新
	private Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// RED_CIRCLE is the only message handled; each pass refreshes haveNews and queues the
			// next one.
			switch (msg.what) {
			case RED_CIRCLE:
				if (null != haveNews) {
					haveNews.setIsVisible();
				}
				Message message = new Message();
				message.what = RED_CIRCLE;
				animHandler.sendMessageDelayed(message, 120000);// 等待两分钟
				break;
			}
		}
	};

	class GetFoodieRecommandList extends
			LanbeliaAsyncTask<String, String, FoodieRecommandList> {

		/**
		 * Offset this task asked for, parsed from params[2]; onPostExecute compares it with the
		 * shared start.
		 */
		private int requestStart;

		public GetFoodieRecommandList(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected FoodieRecommandList doInBackground(String... params) {
			FoodieRecommandList list = null;
			requestStart = Integer.parseInt(params[2]);

			try {
				list = BririVioLib.getInstance(taskContext).getFoodieRecommandList(params[0],
						params[1], params[2], params[3], params[4], params[5],
						params[6], params[7], params[8], params[9], params[10],
						params[11]);
			} catch (TimeoutException e) {
				// On any of these failures errorStr is set and the method returns null.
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
		protected void onPostExecute(FoodieRecommandList result) {
			super.onPostExecute(result);
			if (null != errorStr) {
				// Undoes a failed pull-up only if no newer request has moved start since. For
				// example, a failed request at 40 puts start back to 20, so the next pull-up asks
				// for 40 again.
				if (requestStart != 0 && requestStart == start) {
					start -= limit;
				}
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (null != result) {
					if(result.result==1){
						// The reply counts as a first page only when the field start is 0 and the
						// list is non-empty; total is then taken from it. Otherwise items are
						// appended, unless a resume reload is pending, which replaces them. Either
						// replacing reply clears the flag.
						if (null == result.list || result.list.size() <= 0 || start != 0) {
							if (refreshData) {
								adapter.setData(result.list);
								refreshData = false;
							} else {
								adapter.addData(result.list);
							}
						} else {
							total = result.total;
							adapter.setData(result.list);
							refreshData = false;
						}
					}else{
						// A reply whose result is not 1 empties the list.
						adapter.clearData();
						refreshListView.onRefreshComplete();
					}
				}

				// Runs after every reply without an error, a null result included.
				refreshListView.scrollBy(0, -1);
			}
		}

	}
	
	public void onPersonalClick(View view){
		// Same branching as isLoginOption: LoginUI for a result when logged out, the personal
		// center otherwise.
		if ("0".equals(spUtil.getMemberId())) {
			Intent intent = new Intent(this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(this, FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}
	/**
	 * Holds the value 1, the same as the literal request code passed to startActivityForResult
	 * above.
	 */
	private static final int LOGIN = 1;
	
}
