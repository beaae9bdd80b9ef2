/*
 * Shows the member's delivery orders in a pull-to-refresh waterfall view, three orders to a row,
 * grouped by date. getNearByData starts a task with the current offset, the value 2 and the member
 * id. The task's onPostExecute turns the returned date groups into rows with getItem, replaces the
 * rows when the offset is 0 and appends them otherwise, then advances deliver_start by the
 * response's count and stores total. Pull down zeroes the offset before asking again, pull up asks
 * for the next page until the total is reached, and refush reloads from the current offset.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.RefushAllData;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.DeliveryOrderAdapter;
import com.bririvio.food.bean.DeliveryOrderItem;
import com.bririvio.food.bean.DeliveryOrderList;
import com.bririvio.food.bean.DeliveryOrderListInfo;
import com.bririvio.food.view.DeliveryOrderItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MyDeliveryOrderActivity extends BaseActivity implements
		RefushAllData {

	private PullToRefreshWaterView mlistview;
	private DeliveryOrderAdapter adapter;
	private Button back;
	private String userid;

	private int deliver_start = 0;// 本地缓存数据请求服务器结果记录，分页
	private int total = -1;// 本地缓存数据总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_order_activity);
		userid = UserInfoSharedPreferences.getInstance(this).getMemberId();
		initView();
		setListener();
		getNearByData();
	}

	public void initView() {
		mlistview = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
		back = (Button) findViewById(R.id.chihuo_title_manbt);
		adapter = new DeliveryOrderAdapter(this);
		mlistview.setAdapter(adapter);
	}

	public void setListener() {
		mlistview
				.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
					@Override
					public void onLoadData(View imageView) {
						Log.i("mlistview", "onLoadData-------------");
						if (imageView instanceof DeliveryOrderItemView) {
							((DeliveryOrderItemView) imageView).reload();
							Log.i("mlistview",
									"onLoadData-------------reload()");
						}
					}

					@Override
					public void onRecycleData(View imageView) {
						Log.i("mlistview", "onRecycleData-------------");
						if (imageView instanceof DeliveryOrderItemView) {
							((DeliveryOrderItemView) imageView).recycle();
							Log.i("mlistview",
									"onRecycleData-------------recycle()");
						}
					}
				});

		mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// Zeroing the offset first makes the response replace the rows instead of
				// appending them.
				deliver_start = 0;
				getNearByData();
				// Called right after the task starts, so the pull header closes before the
				// response arrives; onPostExecute calls it again.
				mlistview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh() {
				// Stop once the offset has reached the total.
				if (total != -1 && total <= deliver_start) {
					mlistview.onRefreshComplete();
					Toast.makeText(MyDeliveryOrderActivity.this,
							"数据已全部加载完成", 0).show();
				} else {
					getNearByData();
				}
			}
		});
	}

	// 获取订单信息
	public void getNearByData() {
		new GetDeliveryOrderPictureListInfoTask(this, true).execute(
				deliver_start + "", 2 + "", userid);
	}

	class GetDeliveryOrderPictureListInfoTask extends
			LanbeliaAsyncTask<String, String, DeliveryOrderListInfo> {

		public GetDeliveryOrderPictureListInfoTask(Activity activity,
				boolean isShowProgress) {
			// Cancelling the dialog also ends the pull animation.
			super(activity, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mlistview.onRefreshComplete();
				}
			}, true, true, isShowProgress, null);
		}

		@Override
		protected DeliveryOrderListInfo doInBackground(String... params) {
			DeliveryOrderListInfo infos = null;
			try {
				infos = BririVioLib.getInstance(MyDeliveryOrderActivity.this)
						.getDeliveryOrderListInfo(params[0], params[1],
								params[2]);
			} catch (JSONException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_json);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_timeout);
			}
			return infos;
		}

		@Override
		protected void onPostExecute(DeliveryOrderListInfo result) {
			super.onPostExecute(result);
			mlistview.onRefreshComplete();
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else if (result != null) {
				if (result.result != 1)
					return;
				// An empty list leaves the rows untouched, but the offset and total below are
				// still updated from the response.
				if (result.list != null && result.list.size() > 0) {
					adapter.addList(getItem(result.list),
							(deliver_start == 0 ? true : false));
				}
				// Example: offset 0 and a response with count 10 and total 25 give offset 10;
				// after pages of 10 and 5 more, the offset reaches 25 and pull-up stops.
				deliver_start += result.count;
				total = result.total;
			}
		}

	}

	// 每三条订单合成一行
	private ArrayList<DeliveryOrderItem> getItem(
			ArrayList<DeliveryOrderList> orderList) {

		DeliveryOrderItem item = null;
		ArrayList<DeliveryOrderItem> listItem = new ArrayList<DeliveryOrderItem>();

		for (DeliveryOrderList li : orderList) {
			int size = li.list.size();
			for (int i = 0; i < size; i++) {
				// (i + 3) % 3 equals i % 3 for non-negative i, so orders 0, 3, 6 of each date
				// start a new row. Example: a date with 5 orders gives rows (0,1,2) and (3,4), the
				// second with no right item.
				if ((i + 3) % 3 == 0) {
					item = new DeliveryOrderItem();
					item.leftItem = li.list.get(i);
					item.date = li.date;
					listItem.add(item);

				}

				if ((i + 3) % 3 == 1 && item != null) {
					item.centerItem = li.list.get(i);
				}

				if ((i + 3) % 3 == 2 && item != null) {
					item.rightItem = li.list.get(i);
				}

				// Only a date's first row shows the date, since i restarts at 0 for each date
				// group.
				if (i == 0 && item != null) {
					item.showDate = true;
				}

			}
		}

		return listItem;

	}

	@Override
	protected void onResume() {
		mlistview.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mlistview.onPause();
		super.onPause();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Uses the current offset, not 0, so the new rows are appended whenever deliver_start is above
	 * 0.
	 */
	@Override
	public void refush() {
		getNearByData();
	}

}
