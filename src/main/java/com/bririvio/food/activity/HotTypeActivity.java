/*
 * Shows the coupon list for one category. onCreate reads the PreferenType extra and turns the
 * stored coordinates into strings. It then builds the views, wires the listeners and starts two
 * background tasks: one for ads and one for the first page of coupons. The paging state,
 * coupon_start and total, is shared between the pull-to-refresh listeners and
 * GetCouponListInfo.onPostExecute, which moves the offset forward by each page's count. Ad
 * rotation runs only between onResume and onPause.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreferentAdapter;
import com.bririvio.food.bean.ADBean;
import com.bririvio.food.bean.CouponListInfo;
import com.bririvio.food.bean.PreferenType;
import com.bririvio.food.bean.ResultListBean;
import com.bririvio.food.view.BottomAdvertisingView;
import com.bririvio.food.view.PreferentItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

// 热门分类页面
public class HotTypeActivity extends BaseActivity {

	private ImageButton back;  // 返回
	private TextView title;	// 标题栏
	private PreferentAdapter adapter; // 宝贝适配器
	private BottomAdvertisingView addViw; // 广告
	private PullToRefreshWaterView refreshlistView; // 水流布局
	private String longitude, latitude; // 经纬度
	private SharedPreferencesUtil sPU;	// 坐标
	private PreferenType preferentype;	// 分类信息
	private String categoryid; 			 // 分类id
	CouponListInfo couponListInfo;		// 宝贝信息
	/**
	 * Offset of the next page. It moves forward by each page's count and goes back to 0 on
	 * pull-down, so the adapter is told it has a first page only while the offset is 0.
	 */
	private int coupon_start = 0; 		// 起始位置
	private final int COUPON_LIMIT = 20; //每页大小
	private int coupon_sort = 1; 	// 排序
	private String search_key = null; // 关键字或者标签
	/**
	 * -1 means no page has reported a total yet, and pull-up treats that as more data being
	 * available.
	 */
	private int total = -1; // 总数
	/**
	 * Only the latest coupon task is kept, so a new refresh can cancel the one still running.
	 */
	private GetCouponListInfo getCouponListTask;
	private final String distance = "5000"; //定位距离
	
	// 初始化数据
	private void initData(){
		// 初始化数据
		new GetAdInfo(HotTypeActivity.this).execute("7", "hottype");
	}

	// 初始化页面
	public void initView() {
		// 初始化页面内容对象
		adapter = new PreferentAdapter(HotTypeActivity.this);
		refreshlistView = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
		refreshlistView.setAdapter(adapter);
		back = (ImageButton) findViewById(R.id.ib_backbutton);
		title = (TextView) findViewById(R.id.tv_title);
		addViw = (BottomAdvertisingView) findViewById(R.id.infor_adview);
		// preferentype must already be set, which is why onCreate reads the intent extra before
		// calling initView.
		title.setText(preferentype.name);
		findViewById(R.id.ib_backbutton);
	}
	
	// 创建页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hottype);
		preferentype = (PreferenType) getIntent().getSerializableExtra("PreferenType");		//分类信息
		categoryid = preferentype.categoryid; // 分类id
		sPU = SharedPreferencesUtil.getInstance(HotTypeActivity.this);
		// The stored values are divided by 1E6 and turned into strings; for example, 116397000
		// becomes "116.397".
		longitude = sPU.getLong() / 1E6 + ""; 	// 经度
		latitude = sPU.getLat() / 1E6 + ""; 	// 纬度
		initView(); 				// 加载页面
		// setListener must run after initView because it attaches listeners to back and
		// refreshlistView, which initView assigns.
		setListener(); 				// 设置监听
		initData(); 				// 初始化数据
		// 获取宝贝信息
		getCouponListTask = new GetCouponListInfo(HotTypeActivity.this,true);
		// The arguments are positional and go in the same order to getCouponListInfo: page size,
		// offset, the constant "2", sort, keyword (null here), longitude, latitude, category id,
		// distance and an empty string. The true flag turns on the base task's progress option for
		// the first load.
		getCouponListTask.execute(COUPON_LIMIT + "",coupon_start+"", "2", coupon_sort + "",search_key, longitude, latitude,categoryid,distance,"");
	}

	// 销毁
	@Override
	protected void onDestroy() {
		//销毁广告位
		addViw.destroyBitmap();
		super.onDestroy();
	}
	
	// 停止
	@Override
	protected void onPause() {
		super.onPause();
		//停止广告位轮询广告
		addViw.removeMessages();
	}
	
	// 开始
	@Override
	protected void onResume() {
		super.onResume();
		//开始广告位轮询
		addViw.sendMessages();
	}

	// 添加监听
	public void setListener() {
		// 返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); //结束页面
			}
		});
		// 设置子布局监听
		refreshlistView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
			@Override
			public void onRecycleData(View v) {	//回收当前布局
				// The waterfall may hand over views of other types, and only PreferentItemView
				// ones are recycled or reloaded.
				if (v instanceof PreferentItemView) {
					((PreferentItemView) v).recycle();
				}
			}
			@Override
			public void onLoadData(View v) {	//恢复数据
				if (v instanceof PreferentItemView) {
					((PreferentItemView) v).reload();
				}
			}
		});
		// 设置刷新
		refreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullUpToRefresh() {
				// Another page loads while the total is unknown or larger than the offset, e.g.
				// total 41 at offset 40 loads again.
				if (total == -1 || total > coupon_start) {
					if (getCouponListTask != null) {
						// Any task still running is cancelled before a new one starts from the
						// current offset.
						getCouponListTask.cancel(true);
					}
					getCouponListTask = new GetCouponListInfo(HotTypeActivity.this,false);
					getCouponListTask.execute(COUPON_LIMIT + "",coupon_start+"", "2", coupon_sort + "",search_key, longitude, latitude,categoryid,distance,"");
				} else {
					// No task is started on this path, so the refresh indicator has to be cleared
					// here.
					refreshlistView.onRefreshComplete();
					Toast.makeText(HotTypeActivity.this, "数据已全部加载完成", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onPullDownToRefresh() {
				// Resetting to 0 makes the next successful onPostExecute pass true to addList and
				// count pages again from the start.
				coupon_start = 0;
				if (getCouponListTask != null) {
					getCouponListTask.cancel(true);
				}
				// Pull-down passes true for the progress option, while pull-up passes false.
				getCouponListTask = new GetCouponListInfo(HotTypeActivity.this,true);
				getCouponListTask.execute(COUPON_LIMIT + "", coupon_start+"","2", coupon_sort + "",search_key, longitude, latitude,categoryid,distance,"");
			}
		});
	}

	// 广告信息
	class GetAdInfo extends LanbeliaAsyncTask<String, String, List<ADBean>> {

		public GetAdInfo(Activity activity) {
			// The ad request passes false in every flag position, including the progress option.
			super(activity, null,false,false,false,null);
		}

		@Override
		protected List<ADBean> doInBackground(String... param) {
			String json = null;
			try {
				// Failures are recorded in errorStr instead of being thrown, and json stays null.
				json = BririVioLib.getInstance(taskContext).getAdInfo(param[0], param[1]);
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
			Log.i("test", "add json data =" + json);
			// 解析数据
			Type type = new TypeToken<ResultListBean<ADBean>>(){}.getType();
			ResultListBean<ADBean> resultListBean = null;
			try {
				// Gson returns null for a null json string, so a failed request ends with a null
				// list rather than an exception.
				resultListBean = new Gson().fromJson(json,type);
			} catch (JsonSyntaxException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			List<ADBean> list = null;
			if (resultListBean !=null) {
				list = resultListBean.getData();
			}
			return list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<ADBean> result) {
			super.onPostExecute(result);
			// 设置广告信息
			if (errorStr == null && result!= null) {
				addViw.setADList(result);
			}
		}
	}

	// 宝贝信息
	class GetCouponListInfo extends LanbeliaAsyncTask<String, String, CouponListInfo> {

		public GetCouponListInfo(Activity activity,boolean isprogess) {
			super(activity, null,false,false,isprogess,null);
		}

		@Override
		protected CouponListInfo doInBackground(String... param) {
			try {
				// Returns the parsed page directly. On any of the caught exceptions, the matching
				// message goes into errorStr and the method returns null.
				return BririVioLib.getInstance(taskContext).getCouponListInfo(param[0], param[1], param[2], param[3], param[4], param[5], param[6],param[7],param[8],param[9]);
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
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(CouponListInfo result) {
			super.onPostExecute(result);
			// 刷新完成
			refreshlistView.onRefreshComplete();
			// 设置子布局内容
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null && result.result == 1) {
				if (result.list == null || result.list.size() == 0) {
					// An empty page hands the adapter an empty list and leaves the offset and
					// total unchanged, so a later pull-up asks for the same offset again.
					adapter.addList(new ArrayList<>(),coupon_start == 0);
					return;
				} else {
					couponListInfo = result;
					adapter.addList(result.list, coupon_start == 0);
					// For example, offset 20 with count 20 gives 40. Pull-up then loads again only
					// while total is greater than 40.
					coupon_start = coupon_start + result.count;
					total = result.total;
				}
			}
		}
	}
}
