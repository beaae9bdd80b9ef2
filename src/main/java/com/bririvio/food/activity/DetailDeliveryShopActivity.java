/*
 * Shows one delivery shop's details and its dish menu, grouped by category in an always-expanded
 * list, and lets the user pick dish counts and submit an order. onCreate reads the shop id and the
 * save flag, then runs initView, initData and setListener in that order. initData starts
 * GetDeliveryDishListInfo, and on success that task stores the response in data, fills the header
 * views and attaches MyExpandableAdapter. Each row reads and writes its dish count in LocalCache
 * under the dish id. The check button reads those counts back, builds the order JSON and sends it
 * with CommitOrderResultTask; a "1" reply opens MyOrderActivity.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.db.LocalCache;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.CacheUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.DeliveryDisListInfo;
import com.bririvio.food.bean.DeliveryDish;
import com.bririvio.food.bean.DeliveryDishList;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.MyFocusedTextView;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled by initView and the load task. data stays null until a load reports
 * result 1, and the adapter and the check handler both read from it.
 */
public class DetailDeliveryShopActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 外卖的名字
	 */
	private TextView nameTextView;
	/**
	 * 服务速度
	 */
	private TextView speedTextView;
	/**
	 * 菜品口味
	 */
	private TextView tasteTextView;
	/**
	 * 配送时间
	 */
	private TextView timeTextView;
	/**
	 * 起送条件
	 */
	private TextView conTextView;
	/**
	 * 地址
	 */
	private TextView addTextView;
	/**
	 * 电话
	 */
	private TextView phoneTextView;

	private ExpandableListView elv;
	/**
	 * Created only when the loaded menu has at least one group, so it is never bound to an empty
	 * or null data.
	 */
	private MyExpandableAdapter adapter;
	/**
	 * 外卖的数据LIST
	 */
	private DeliveryDisListInfo data;

	/**
	 * Taken from the shop_id extra and set to "" when missing or empty. Only the value "0" stops
	 * initData from fetching the menu.
	 */
	private String shopid;

	/**
	 * 加载外卖店铺详情
	 */
	public void initData() {
		// An empty id is not "0", so it is still sent to the server. The group click listener
		// below is set whether or not a fetch starts.
		if (!("0").equals(shopid)) {
			new GetDeliveryDishListInfo(this).execute(shopid);
		}
		// 设置不能整体点击
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning true consumes every group tap, so the groups, which are all expanded after
			// loading, cannot be collapsed by the user.
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	/**
	 * 加载组件
	 */
	public void initView() {

		// Shows the privilege text. It is made visible only when a loaded privilege is non-null.
		waimai = (MyFocusedTextView) findViewById(R.id.tv_waimai);

		nameTextView = (TextView) findViewById(R.id.tv_shopname);
		speedTextView = (TextView) findViewById(R.id.tv_speed);
		tasteTextView = (TextView) findViewById(R.id.tv_taste);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		conTextView = (TextView) findViewById(R.id.tv_condition);
		addTextView = (TextView) findViewById(R.id.tv_address);
		phoneTextView = (TextView) findViewById(R.id.tv_phone);

		imageView = (ImageView) findViewById(R.id.imgview_deatil_shop);
		qiSongLL = (LinearLayout) findViewById(R.id.ll_2);
		timeLL = (LinearLayout) findViewById(R.id.ll_3);
		check = (Button) findViewById(R.id.check);

		back = (ImageButton) findViewById(R.id.ib_backbutton);

		elv = (ExpandableListView) findViewById(R.id.elv);
		elv.setGroupIndicator(null); // 切除自带的指示器样式
	}

	/**
	 * Recomputed from dishOrdered on every check press before being sent as a string.
	 */
	private int totalnum = 0;// 商品总数

	/**
	 * Sum of count times price over ordered dishes. For example, two dishes at 12.5 and one at 8
	 * give totalnum 3 and totalprice 33.0.
	 */
	private float totalprice = 0;// 商品总价

	/**
	 * Created in onCreate, then cleared and refilled on each check press and copied into the
	 * application's shared list.
	 */
	private ArrayList<DeliveryDish> dishOrdered;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the member id; the login result itself changes no state here, and onResume
		// reloads uspUtil.
		Log.i("onActivityResult", uspUtil.getMemberId());
		if (requestCode == LOGIN) {
			Log.i("onActivityResult", (uspUtil.getMemberId() + requestCode));
		}
	}

	/**
	 * JSON array text of the ordered dishes, sent as the last submit parameter.
	 */
	private String info;

	/**
	 * One popup shared by all rows. A tap on any photo icon while it is showing dismisses it
	 * instead of opening another.
	 */
	private PopupWindow popupWindow;
	/**
	 * Copied from data.tel after loading; used for dialing and passed on to MyOrderActivity.
	 */
	private String phonenumber;

	/**
	 * 所有点击事件处理
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ib_backbutton:
			finish();
			break;
		case R.id.tv_phone:
			// 点击电话号码，拨打电话
			// A shop without a number (shown as 暂无电话) starts no dial intent.
			if (!TextUtils.isEmpty(phonenumber)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
						+ phonenumber));
				startActivity(intent);
			}
			break;
		case R.id.check:// 判断是否登录
			String memberID = UserInfoSharedPreferences.getInstance(this)
					.getMemberId();
			// A member id of "0" means no login. LoginUI is opened with APPID as short 2 and
			// request code LOGIN instead of submitting.
			if (("0").equals(memberID)) {
				intent = new Intent(this, LoginUI.class);
				intent.putExtra("APPID", (short) 2);
				startActivityForResult(intent, LOGIN);
			} else {
				// Cleared before rebuilding so that repeated presses do not add the same dish
				// twice.
				if (dishOrdered != null && dishOrdered.size() > 0) {
					dishOrdered.clear();
					Log.i("food", "dishOrdered1 != null dishOrdered.size()="
							+ dishOrdered.size());
				}
				JSONArray jsonarray = new JSONArray();
				for (int i = 0; i < data.list.size(); i++) {
					if (data.list.get(i).list != null
							&& data.list.get(i).list.size() > 0) {
						for (int y = 0; y < data.list.get(i).list.size(); y++) {
							// Each count is refreshed from LocalCache, which the row controls
							// write on every change, so dishes whose rows were never bound still
							// report their stored count.
							data.list.get(i).list.get(y).count = LocalCache.getInstance().getValue(data.list.get(i).list.get(y).id);
							if (data.list.get(i).list.get(y).count > 0) {
								DeliveryDish dishnum = data.list.get(i).list
										.get(y);
								Log.i("food",
										"data.list.get(i).list.get(y).count="
												+ data.list.get(i).list.get(y).count);
								dishOrdered.add(dishnum);
								// One entry per dish with a count above zero, holding dishesid,
								// dishesnum and dishesprice, e.g. a dish with count 2 and price
								// 12.5 gives dishesnum 2 and dishesprice 12.5.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("dishesid", dishnum.id);
									jsonObject.put("dishesnum", dishnum.count);
									jsonObject.put("dishesprice",
											dishnum.price);
									jsonarray.put(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				Log.i("food", "dishOrdered2 != null dishOrdered.size()="
						+ dishOrdered.size());
				// The application-level list carries the selection to the next screen. It is
				// cleared first so that a previous selection does not remain.
				LanbeliaApplication app = (LanbeliaApplication) this
						.getApplication();

				if (app.dishOrdered != null) {
					app.dishOrdered.clear();
				}
				if (dishOrdered == null) {
					Log.i("food", "dishOrdered == null");
					FoodToast.showToast(this, "亲,还没点菜哦~");
					break;
				}

				app.dishOrdered.addAll(dishOrdered);// 传集合到下一个页面
				Log.i("food", "dishOrdered.size()== " + dishOrdered.size());
				// When nothing was chosen, a toast is shown and no request is sent.
				if (app.dishOrdered.size() == 0) {
					FoodToast.showToast(this, "亲,还没点菜哦~");
					Log.i("food", "app.dishOrdered.size() == 0");
					break;
				}
				info = jsonarray.toString();
				totalnum = 0;
				totalprice = 0;
				for (int i = 0; i < dishOrdered.size(); i++) {
					DeliveryDish dish = dishOrdered.get(i);
					totalnum += dish.count;
					totalprice += dish.count * dish.price;
				}
				// Parameter order is member id, shop id, total count, total price and JSON, which
				// doInBackground passes on as params[0] to params[4].
				new CommitOrderResultTask(this).execute(
						uspUtil.getMemberId(), shopid, totalnum + "",
						totalprice + "", info);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交结果的进程
	 */
	class CommitOrderResultTask extends
			LanbeliaAsyncTask<String, String, String> {

		public CommitOrderResultTask(Activity ac) {
			super(ac, null, false, false, true, null);
		}

		@Override
		protected String doInBackground(String... params) {
			// Any of the three caught exceptions leaves result null, and onPostExecute reports
			// that as a failure.
			String result = null;
			try {
				result = BririVioLib.getInstance(
						DetailDeliveryShopActivity.this)
						.getCommitOrderResultTask(params[0], params[1],
								params[2], params[3], params[4]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the base task has set errorStr, only that message is shown, as a short toast
			// (duration 0), and the result is ignored.
			if (this.errorStr != null) {
				Toast.makeText(taskContext, errorStr, 0).show();
			} else {
				// "0" reports failure and "1" success; a null result, left by a network or parse
				// exception, is reported as a failure too.
				if (result == null || ("0").equals("" + result)) {
					FoodToast
							.showToast(DetailDeliveryShopActivity.this, "提交数据失败");
				} else if (("1").equals("" + result)) {
					FoodToast
							.showToast(DetailDeliveryShopActivity.this, "提交数据成功");
					Intent intent = new Intent(DetailDeliveryShopActivity.this,
							MyOrderActivity.class);
					intent.putExtra("shopname", data.shopsname);
					intent.putExtra("phonenumber", phonenumber);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * Shows the shop cover loaded with the shared display options.
	 */
	private ImageView imageView;
	private MyFocusedTextView waimai;

	/**
	 * List展开
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			DeliveryDishList menuList = data.list.get(groupPosition);
			DeliveryDish dish = menuList.list.get(childPosition);
			return dish;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, consistent with hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// The row listeners below change this same DeliveryDish object held in data, so their
			// counts are seen by the check handler.
			final DeliveryDish dish = data.list.get(groupPosition).list
					.get(childPosition);

			final View view = LayoutInflater.from(DetailDeliveryShopActivity.this)
					.inflate(R.layout.item_takeout_menu, null);
			TextView tv_caimingTextView = (TextView) view
					.findViewById(R.id.tv_caiming);
			tv_caimingTextView.setText(dish.name);

			final ImageView isChosed = (ImageView) view
					.findViewById(R.id.lv_isChosed);

			ImageView pic = (ImageView) view.findViewById(R.id.lv_pic);
			// The photo icon appears only when the dish has an image URL. INVISIBLE keeps its
			// space so rows stay aligned.
			if (!TextUtils.isEmpty(dish.image)) {
				pic.setVisibility(View.VISIBLE);
				pic.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// 显示照片
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							View vw = View.inflate(
									DetailDeliveryShopActivity.this,
									R.layout.popu_image, null);
							ImageView imageView = (ImageView) vw
									.findViewById(R.id.lv_content);
							// A new popup is built each time it opens, centered on screen, and
							// tapping the enlarged image closes it.
							popupWindow = new PopupWindow(vw,
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							popupWindow.showAtLocation(vw, Gravity.CENTER, 0,
									0);
							// 照片获取
							imageLoader.displayImage(dish.image, imageView,
									options, new AnimateFirstDisplayListener());
							imageView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									popupWindow.dismiss();
								}
							});
						}
					}
				});
			} else {
				pic.setVisibility(View.INVISIBLE);
			}
			TextView tv_priceTextView = (TextView) view
					.findViewById(R.id.tv_price);
			// For example, a price of 12.5 is shown as "12.5元".
			tv_priceTextView.setText(dish.price + "元");

			final TextView editText = (TextView) view
					.findViewById(R.id.et_count);

			final ImageView add = (ImageView) view.findViewById(R.id.add);

			// Has no upper limit. Each tap raises the in-memory count and stores it, so the value
			// survives the row being rebuilt.
			add.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dish.count++;
					editText.setText(dish.count + "");
					LocalCache.getInstance().setVale(dish.id, dish.count);
				}
			});
			final ImageView cut = (ImageView) view.findViewById(R.id.cut);

			// Every bind reloads the count stored in LocalCache under the dish id (0 if absent), so
			// the stored value, not the in-memory one, decides how a re-created row starts.
			int count = LocalCache.getInstance().getValue(dish.id);
			dish.count = count;

			// A count of zero is the unselected state: controls hidden, gray box, and a clickable
			// row and box that select the dish. Any positive count shows the controls and disables
			// those taps, so only add and cut change it.
			if (dish.count <= 0) {
				dish.count = 0;
				cut.setVisibility(View.INVISIBLE);
				add.setVisibility(View.INVISIBLE);
				isChosed.setVisibility(View.INVISIBLE);
				editText.setBackgroundResource(R.color.color_gray);
				editText.setText("");
				// 设置可编辑
				view.setClickable(true);
				editText.setClickable(true);
			} else {
				// 设置不能编辑
				isChosed.setVisibility(View.VISIBLE);
				add.setVisibility(View.VISIBLE);
				cut.setVisibility(View.VISIBLE);
				editText.setBackgroundResource(R.color.color_orange);
				editText.setText(dish.count + "");
				view.setClickable(false);
				editText.setClickable(false);
			}

			// Going from 1 to 0 returns the row to the unselected state and stores 0. The count
			// never drops below 0.
			cut.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dish.count--;
					if (dish.count <= 0) {
						dish.count = 0;
						cut.setVisibility(View.INVISIBLE);
						add.setVisibility(View.INVISIBLE);
						isChosed.setVisibility(View.INVISIBLE);
						editText.setBackgroundResource(R.color.color_gray);
						editText.setText("");
						view.setClickable(true);
						editText.setClickable(true);
					} else {
						editText.setText(dish.count + "");
					}
					LocalCache.getInstance().setVale(dish.id, dish.count);
				}
			});
			ImageView ivLine = (ImageView) view.findViewById(R.id.xuxian);

			ImageView solid = (ImageView) view.findViewById(R.id.solid);
			// Only the last child of the last group hides the xuxian image and shows the solid one
			// instead.
			if (groupPosition == data.list.size() - 1
					&& childPosition == data.list
							.get(data.list.size() - 1).list
							.size() - 1) {
				ivLine.setVisibility(View.GONE);
				solid.setVisibility(View.VISIBLE);
			}

			// Acts only while the row is unselected, when the count is 0, so the first tap sets it
			// to 1 and stores it.
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (isChosed.getVisibility() != View.VISIBLE) {
						isChosed.setVisibility(View.VISIBLE);
						add.setVisibility(View.VISIBLE);
						cut.setVisibility(View.VISIBLE);
						editText.setBackgroundResource(R.color.color_orange);
						dish.count++;
						editText.setText(dish.count + "");
						LocalCache.getInstance().setVale(dish.id, dish.count);
						// 设置不能编辑
						view.setClickable(false);
						editText.setClickable(false);
					}
				}
			});

			// Unlike a row tap, a tap on the count box first requires a login and opens LoginUI
			// when the member id is "0".
			editText.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String memberID = UserInfoSharedPreferences.getInstance(
							DetailDeliveryShopActivity.this).getMemberId();
					if (("0").equals(memberID)) {
						Intent intent = new Intent(
								DetailDeliveryShopActivity.this, LoginUI.class);
						intent.putExtra("APPID", (short) 2);
						startActivityForResult(intent, LOGIN);
					} else {
						if (isChosed.getVisibility() != View.VISIBLE) {
							isChosed.setVisibility(View.VISIBLE);
							add.setVisibility(View.VISIBLE);
							cut.setVisibility(View.VISIBLE);
							editText.setBackgroundResource(R.color.color_orange);
							dish.count++;
							editText.setText(dish.count + "");
							LocalCache.getInstance().setVale(dish.id, dish.count);
							view.setClickable(false);
							editText.setClickable(false);
						}
					}
				}
			});
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group whose child list is null reports zero children instead of failing.
			return data.list.get(groupPosition).list == null ? 0 : data.list
					.get(groupPosition).list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return data.list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return data.list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(DetailDeliveryShopActivity.this)
					.inflate(R.layout.item_takeout_menu_header, null);
			TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
			DeliveryDishList dishList = data.list.get(groupPosition);
			// The header reads as the group name followed by its count in brackets, e.g. a count
			// of 5 gives "(5)" after the name.
			titleTextView.setText(dishList.name + "(" + dishList.count + ")");
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are never selectable; all row interaction goes through the row's own click
			// listeners.
			return false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_delivery_shop_activity);

		uspUtil = UserInfoSharedPreferences.getInstance(this);

		Intent intent = getIntent();
		shopid = intent.getStringExtra("shop_id");
		// The save extra defaults to 0, which clears every stored count, so a fresh visit starts
		// with nothing chosen. A nonzero value keeps the earlier counts.
		save = getIntent().getIntExtra("save", 0);
		if(save ==0){
			LocalCache.getInstance().clear();
		}

		if (TextUtils.isEmpty(shopid)) {
			shopid = "";
		}

		// Images are cached on disc and show default_list while loading or when the URL is empty.
		// RGB_565 and IN_SAMPLE_INT scaling keep decoded bitmaps small.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.default_list)
				.showStubImage(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// Created before any view is wired, so the check handler can always clear and fill it.
		dishOrdered = new ArrayList<DeliveryDish>();
		// initView must run first, because initData sets a listener on elv and setListener uses
		// the found buttons.
		initView();
		initData();
		setListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a login completed in LoginUI is seen by the submit call,
		// which reads the member id from uspUtil.
		uspUtil = CacheUtil.getSPU();
		Log.i("onActivityResult", "onResume()   "
				+ CacheUtil.getSPU().getMemberId());

		IntentFilter filter = new IntentFilter();
		filter.addAction("takeout");
	}

	/**
	 * 设置监听
	 */
	public void setListener() {
		phoneTextView.setOnClickListener(this);
		check.setOnClickListener(this);

		back.setOnClickListener(this);

	}

	private int save = 0;
	/**
	 * Request code shared by the check button and the count box when they open LoginUI.
	 */
	private static final int LOGIN = 1;
	private UserInfoSharedPreferences uspUtil;// 存入会员信息的工具类
	private Button check;
	private ImageButton back;// 返回键
	private LinearLayout qiSongLL, timeLL;
	private DisplayImageOptions options;

	/**
	 * 外卖的详部销售情况
	 */
	class GetDeliveryDishListInfo extends
			LanbeliaAsyncTask<String, String, DeliveryDisListInfo> {

		public GetDeliveryDishListInfo(Activity ac) {
			super(ac, null, false, false, true, null);
		}

		@Override
		protected DeliveryDisListInfo doInBackground(String... params) {
			// Stays null when the request fails with any of the caught exceptions, and
			// onPostExecute then shows nothing.
			DeliveryDisListInfo info = null;
			try {
				info = BririVioLib.getInstance(DetailDeliveryShopActivity.this)
						.getDeliveryDisListInfo(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(DeliveryDisListInfo result) {
			super.onPostExecute(result);
			if (this.errorStr != null) {
				Toast.makeText(taskContext, errorStr, 0).show();
			} else {
				// Only a non-null response with result 1 replaces data and fills the screen.
				// Otherwise the views keep their layout defaults.
				if (result != null && result.result == 1) {
					data = result;
					if (data.privilege != null) {
						waimai.setText(data.privilege);
						waimai.setVisibility(View.VISIBLE);
					}
					nameTextView.setText(data.shopsname);
					speedTextView.setText(data.speed + "分");
					tasteTextView.setText(data.taste + "分");
					// An empty send time or send price hides its whole row. For example, a send
					// price of "20" shows "20元起送".
					if (TextUtils.isEmpty(data.sendtime)) {
						timeLL.setVisibility(View.GONE);
					} else {
						timeTextView.setText(data.sendtime);
					}
					if (TextUtils.isEmpty(data.sendprice)) {
						qiSongLL.setVisibility(View.GONE);
					} else {
						conTextView.setText(data.sendprice + "元起送");
					}
					addTextView.setText(data.address);
					if (TextUtils.isEmpty(data.tel)) {
						phoneTextView.setText("暂无电话");
					} else {
						phoneTextView.setText(data.tel);
					}
					waimai.setText(data.privilege);
					
					phonenumber = data.tel;
					imageLoader.displayImage(data.cover, imageView, options,
							new AnimateFirstDisplayListener());
					// The adapter is attached only for a non-empty menu, and the check button
					// becomes visible only here, so ordering needs a loaded menu.
					if (result.list != null && result.list.size() > 0) {
						adapter = new MyExpandableAdapter();
						elv.setAdapter(adapter);
						for (int y = 0; y < data.list.size(); y++) {
							elv.expandGroup(y);
							check.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

	}

}
