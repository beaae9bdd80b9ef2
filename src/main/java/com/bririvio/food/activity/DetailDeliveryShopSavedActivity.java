/*
 * Loads a saved order for one shop, shows it as an always-expanded menu under a shop header, lets
 * the user change dish counts, and submits the chosen dishes. onCreate reads the "id" and "shopid"
 * extras and builds the views. It then starts GetMyOrderSavedInfoTask, whose result fills the
 * header and attaches MyExpandableAdapter. The adapter's plus and minus buttons write dishesnum
 * straight into the loaded MyOrder objects. Tapping check gathers every dish with a positive
 * count, totals them, encodes them as JSON and runs CommitOrderResultTask, which opens
 * MyOrderCheckActivity when the server answers "1".
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.MyOrder;
import com.bririvio.food.bean.MyOrderSaved;
import com.bririvio.food.bean.MyOrderSavedListInfo;
import com.bririvio.food.bean.TakeoutListItem;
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
 * The loaded order in data is shared by the adapter and the submit step. The adapter edits the
 * same MyOrder objects that submit later reads, so no copy or sync step is needed between them.
 */
public class DetailDeliveryShopSavedActivity extends BaseActivity implements OnClickListener{

	private TextView nameTextView;
	private TextView speedTextView;
	private TextView tasteTextView;
	private TextView timeTextView;
	private TextView conTextView;
	private TextView addTextView;
	private TextView phoneTextView;
	private MyExpandableAdapter adapter;

	/**
	 * Assigned only in GetMyOrderSavedInfoTask.onPostExecute, and only when the server returns
	 * result 1 with a non-empty list; until then it is null.
	 */
	private MyOrderSavedListInfo data;
	private Button check;
	private ImageButton back;
	private String id;
	private View head;
	private DisplayImageOptions options;
	private String memberid;

	/**
	 * JSON array of the selected dishes, rebuilt on each submit and sent as the fifth task
	 * parameter.
	 */
	private String info;

	private TakeoutListItem shop;
	private static final int LOGIN = 1;
	private String shopid;
	private ExpandableListView elv;
	private ImageView imageView;
	private PopupWindow popupWindow;
	
	/**
	 * Reset and recomputed on every submit. For example, 2 of a dish at 12.5 plus 1 at 8 gives
	 * totalnum 3 and totalprice 33.0.
	 */
	private int totalnum=0;
	private  double totalprice=0;
	/**
	 * Created in onCreate, then emptied and refilled on each submit, so repeated taps never send a
	 * dish twice.
	 */
	private ArrayList<MyOrder> dishOrdered;


	
	/**初始化数据*/
	
	public void initData() {

		// The load runs asynchronously, and the adapter is attached later in onPostExecute. elv
		// must already exist, which is why initView runs first.
		new GetMyOrderSavedInfoTask(this).execute(id);
		// Every group is expanded once the data arrives, and consuming every group click keeps
		// them that way.
		elv.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				//返回值为true，不响应点击；返回值为false才能响应点击收缩时间
				return true;
			}
		});

	}
	
	/**初始化控件*/
	public void initView(){
		// Inflated without a parent and added as the list header. Its fields stay empty until the
		// load task fills them.
		head = getLayoutInflater().inflate(R.layout.layout_delivery_shop_head, null, false);
		nameTextView = (TextView) head.findViewById(R.id.tv_shopname);
		speedTextView = (TextView) head.findViewById(R.id.tv_speed);
		tasteTextView = (TextView) head.findViewById(R.id.tv_taste);
		timeTextView = (TextView) head.findViewById(R.id.tv_time);
		conTextView = (TextView) head.findViewById(R.id.tv_condition);
		addTextView = (TextView) head.findViewById(R.id.tv_address);
		phoneTextView = (TextView) head.findViewById(R.id.tv_phone);
		imageView = (ImageView) head.findViewById(R.id.imgview_deatil_shop);

		//这里需要考虑有无登录的状态来获取数据
		check = (Button) findViewById(R.id.check);		

		back = (ImageButton) findViewById(R.id.ib_backbutton);

		elv = (ExpandableListView) findViewById(R.id.elv);
		// The header is added here, before any adapter is set, because the adapter is only
		// attached after the load finishes.
		elv.setGroupIndicator(null);
		elv.addHeaderView(head);

	}

	//点击事件回调函数

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_backbutton:
			finish();
			break;
		case R.id.tv_phone:
			// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
			// placing the call. An empty number does nothing.
			String phone = phoneTextView.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+phone));
				startActivity(intent2);
			}
			break;


		case R.id.check:
			// A member id of "0" means no one is logged in, so the login screen opens instead of
			// submitting. It is read on each tap, so a login from here counts at once.
			memberid = UserInfoSharedPreferences.getInstance(this).getMemberId();
			if ("0".equals(memberid)) {
				//未登录
				// 需要跳转到登录界面
				intent = new Intent(DetailDeliveryShopSavedActivity.this,LoginUI.class);
				intent.putExtra("APPID", (short) 2);
				startActivityForResult(intent, LOGIN);
			} else {
				
				if (dishOrdered != null && dishOrdered.size() > 0)
					dishOrdered.clear();
				JSONArray jsonArray = new JSONArray();
				//已经登录的状态
				for (int i = 0; i <data.list.size(); i++) {
					for (int j = 0; j < data.list.get(i).list.size(); j++) {
						MyOrder order = data.list.get(i).list.get(j);
						if (order.dishesnum > 0) {
							dishOrdered.add(order);
							
							JSONObject json = new JSONObject();
							try {
								json.put("dishesid", order.id);
								json.put("dishesnum", order.dishesnum);
								json.put("dishesprice", order.price);
								jsonArray.put(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// The application-wide orders list is replaced with this submission's dishes, so
				// other screens can read what was sent.
				LanbeliaApplication lanbeliaApplication = (LanbeliaApplication) getApplication();
				if (lanbeliaApplication.orders != null)
					lanbeliaApplication.orders.clear();
				lanbeliaApplication.orders.addAll(dishOrdered);
				
				info = jsonArray.toString();
				
				
				//数据统计部分
				totalnum = 0;
				totalprice = 0;
				// Sums count and count × price over the collected dishes only.
				for (int i = 0; i < dishOrdered.size(); i++) {
					MyOrder order=dishOrdered.get(i);
					totalnum += order.dishesnum;
					totalprice +=  order.dishesnum * order.price;
				}
				
				//最终的数据提交
				CommitOrderResultTask task = new CommitOrderResultTask(this);
				// The parameter order matches params[0] to params[4] in doInBackground. The price
				// is sent as its Double string, such as "33.0".
				task.execute(memberid,shopid,totalnum+"",totalprice+"",info);
			}
			break;
		}	
	}

	/*
	 * 提交所有order信息的task
	 */
	class CommitOrderResultTask extends LanbeliaAsyncTask<String, String, String>{

		public CommitOrderResultTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected String doInBackground(String... params) {
			
			String result=null;
			try {
				// Any network, timeout or parse exception is logged and leaves result null, which
				// onPostExecute treats as a failure.
				result=BririVioLib.getInstance(DetailDeliveryShopSavedActivity.this).getCommitOrderResultTask(params[0],params[1],params[2],params[3],params[4]);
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
		protected void onPostExecute(String result){
			super.onPostExecute(result);

			// An error message from the base task takes precedence over the result and ends
			// handling here.
			if (errorStr != null) {
				Toast.makeText(taskContext,
						errorStr, Toast.LENGTH_SHORT).show();
				return;
			}

			//检查传回去的数据，然后进行跳转到提交页面

			if (result == null || "0".equals(result+"")) {

				// "0" reports failure and "1" reports success. A null result, left by a network or
				// parse exception, is reported as a failure too.
				Toast.makeText(DetailDeliveryShopSavedActivity.this,
						"提交数据失败", Toast.LENGTH_SHORT).show();

			} else if ("1".equals(result+"")) {
				
				Toast.makeText(DetailDeliveryShopSavedActivity.this,
						"提交数据成功", Toast.LENGTH_LONG).show();
				// On success, the check screen gets the shop name and phone number from the loaded
				// data, not from the header views.
				Intent intent = new Intent(DetailDeliveryShopSavedActivity.this,MyOrderCheckActivity.class);
				intent.putExtra("shopname", data.shopsname);
				intent.putExtra("phonenumber", data.tel);
				startActivity(intent);
			}
		}
	}


//设置整个界面的初始化
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_delivery_shop_activity);
	
	Intent intent = getIntent();
	id = intent.getStringExtra("id");
	memberid = UserInfoSharedPreferences.getInstance(this).getMemberId();

	// A missing or empty shopid is normalised to "" so that the submit call never receives null
	// for it.
	shopid = getIntent().getStringExtra("shopid");
	if (TextUtils.isEmpty(shopid))
		shopid ="";
	// Shared by the header cover and the enlarged dish popup. RGB_565 and in-sample scaling keep
	// decoded bitmaps small, and the default_list drawable shows while an image loads or when its
	// URI is empty.
	options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.default_list).showStubImage(R.drawable.default_list).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	dishOrdered = new ArrayList<MyOrder>();
	
	// The order matters: initData uses elv from initView, and setListener needs check, back and
	// phoneTextView to exist.
	initView();
	initData();
	setListener();
}

//初始化所有监听器
public void setListener() {
	check.setOnClickListener(this);
	back.setOnClickListener(this);
	phoneTextView.setOnClickListener(this);
}


/**
 * Reads data.list directly, with groups taken from it and children from each group's list. Ids are
 * just positions, and hasStableIds is false.
 */
class MyExpandableAdapter extends BaseExpandableListAdapter {

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final MyOrder dish = data.list.get(groupPosition).list
				.get(childPosition);
		// A new row is inflated on every call and convertView is ignored, so each row gets fresh
		// listeners bound to its own dish.
		convertView = LayoutInflater.from(DetailDeliveryShopSavedActivity.this).inflate(
				R.layout.item_takeout_menu, null);
		TextView caiming = (TextView) convertView
				.findViewById(R.id.tv_caiming);
		caiming.setText(dish.name);
		
		final ImageView isChosed=(ImageView)convertView.findViewById(R.id.lv_isChosed);

		ImageView lv_pic = (ImageView) convertView
				.findViewById(R.id.lv_pic);
		if (!TextUtils.isEmpty(dish.image)) {
			lv_pic.setVisibility(View.VISIBLE);
			// 点击大图
			lv_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a thumbnail while the popup is showing only closes it. Otherwise a
					// new centred popup is built each time, and tapping its image closes it.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						View contentView = View.inflate(DetailDeliveryShopSavedActivity.this,
								R.layout.popu_image, null);
						ImageView imageView = (ImageView) contentView
								.findViewById(R.id.lv_content);
						popupWindow = new PopupWindow(contentView,
								WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
						popupWindow
								.showAtLocation(contentView, Gravity.CENTER, 0, 0);

						ImgLoaderUtil.getImageLoader().displayImage(
								dish.image, imageView, options,
								new AnimateFirstDisplayListener());
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();

							}
						});
					}

				}
			});
		}
		caiming = (TextView) convertView.findViewById(R.id.tv_price);
		caiming.setText(dish.price + "元");

		final TextView count = (TextView) convertView
				.findViewById(R.id.et_count);

		final ImageView add = (ImageView) convertView.findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changes the model at once, so the new count survives the row being rebuilt and
				// is seen on submit.
				dish.dishesnum = dish.dishesnum + 1;
				count.setText(dish.dishesnum + "");
			}
		});
		final ImageView cut = (ImageView) convertView
				.findViewById(R.id.cut);
		cut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is clamped at zero: 0 − 1 gives −1, which is reset to 0.
				dish.dishesnum = dish.dishesnum - 1;
				if (dish.dishesnum < 0)
					dish.dishesnum = 0;
				count.setText(dish.dishesnum + "");
			}
		});

		ImageView xuxian = (ImageView) convertView
				.findViewById(R.id.xuxian);
		final ImageView solid = (ImageView) convertView
				.findViewById(R.id.solid);

		// Only the last child of the last group swaps the dashed divider for the solid one.
		if (groupPosition == data.list.size() - 1
				&& childPosition == data.list
						.get(data.list.size() - 1).list.size() - 1) {
			xuxian.setVisibility(View.GONE);
			solid.setVisibility(View.VISIBLE);
			count.setText(dish.dishesnum + "");
		}

		// Rows with no count hide their controls and blank the count field. Tapping the row shows
		// the controls again and turns the blank into "0".
		if (dish.dishesnum < 1) {
			add.setVisibility(View.INVISIBLE);
			cut.setVisibility(View.INVISIBLE);
			isChosed.setVisibility(View.INVISIBLE);
			count.setText("");
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isChosed.setVisibility(View.VISIBLE);
				add.setVisibility(View.VISIBLE);
				cut.setVisibility(View.VISIBLE);
				count.setBackgroundResource(R.color.color_orange);
				if (("").equals(count.getText().toString().trim())) {
					count.setText("0");
				}
			}
		});

		// Rows with a positive count, including ones rebuilt after scrolling, show their controls
		// and the orange count straight away.
		if (dish.dishesnum > 0) {
			add.setVisibility(View.VISIBLE);
			cut.setVisibility(View.VISIBLE);
			isChosed.setVisibility(View.VISIBLE);
			count.setText(dish.dishesnum + "");
			count.setBackgroundResource(R.color.color_orange);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.list.get(groupPosition).list.size();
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
		convertView = LayoutInflater.from(DetailDeliveryShopSavedActivity.this).inflate(
				R.layout.item_takeout_menu_header, null);
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.tv_title);
		MyOrderSaved temp = data.list.get(groupPosition);
		// The count in brackets is the server's count field, not the size of the group's list.
		tv_title.setText(temp.name + "(" + temp.count + ")");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition,
			int childPosition) {
		// Rows are not selectable. Interaction goes through the row, button and thumbnail
		// listeners set in getChildView.
		return false;
	}

}


class GetMyOrderSavedInfoTask extends LanbeliaAsyncTask<String, String, MyOrderSavedListInfo> {

	public GetMyOrderSavedInfoTask(Activity context) {
		super(context, null, false, false, true, null);
	}

	@Override
	protected MyOrderSavedListInfo doInBackground(String... params) {
		
		MyOrderSavedListInfo result=null;
		try {
			 result=BririVioLib.getInstance(DetailDeliveryShopSavedActivity.this).getMyOrderSavedListInfo(params[0]);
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
	protected void onPostExecute(MyOrderSavedListInfo result){
		super.onPostExecute(result);

		if (errorStr != null) {
			Toast.makeText(taskContext,
					errorStr, Toast.LENGTH_SHORT).show();
			return;
		}
		//检测并且更加数据列表
		if (result!=null && result.result==1 && result.list!=null && result.list.size()>0) {
			data=result;
			
			
			nameTextView.setText(data.shopsname);
			speedTextView.setText(data.speed+"分");
			tasteTextView.setText(data.taste+"分");
			timeTextView.setText(data.sendtime);
			conTextView.setText(data.sendprice+"元起送");
			addTextView.setText(data.address);
			phoneTextView.setText(data.tel);
			ImgLoaderUtil.getImageLoader().displayImage(
					data.cover, imageView, options,
					new AnimateFirstDisplayListener());
			adapter= new MyExpandableAdapter();
			elv.setAdapter(adapter);
			// Every group is expanded. Since the list is non-empty here, the check button is shown
			// at least once.
			for (int i = 0; i < data.list.size(); i++) {
				elv.expandGroup(i);
				check.setVisibility(View.VISIBLE);
			}
		} 
	}
}
}
