/*
 * Loads one saved order from the server by the id in the launching Intent, and shows its dishes,
 * totals, shop name and phone number. It also offers buttons to call the shop or to reopen the
 * shop and order again. onCreate only sets up views and listeners; each onResume zeroes the
 * totals, calls clear on LocalCache and starts GetMyOrderSavedInfoTask with the id. After a
 * successful fetch the task refills data, writes each ordered dish's id and portion count into
 * LocalCache, and sets a new MyOrderAdapter over data. The repick button sends shopid, which stays
 * null until a fetch has succeeded.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.db.LocalCache;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.view.MyFocusedTextView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.MyOrder;
import com.bririvio.food.bean.MyOrderSaved;
import com.bririvio.food.bean.MyOrderSavedListInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MyOrderSavedActivity extends BaseActivity implements View.OnClickListener{
	
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;
	private ListView refreshlistView;
	private MyOrderAdapter adapter;
	private LanbeliaApplication app;
	private ImageView lv_repick;
	private TextView totalCoast;
	private TextView totalNumber;
	private TextView phonenumber;
	private LinearLayout phone;
	private MyFocusedTextView title;
	private Button back;
	/**
	 * Order id taken from the Intent extra "id" and passed to every fetch started in onResume.
	 */
	private String id;
	/**
	 * Flat list of all fetched dishes with dishesnum above 0. It is reused across fetches and
	 * cleared before each successful refill.
	 */
	ArrayList<MyOrder> data;
	private int totalnumber=0;
	private double totalprice=0;
	/**
	 * Set from result.shopid after a successful fetch; the repick button sends it as the shop_id
	 * extra.
	 */
	private String shopid;
	private String shopname;
	/**
	 * totalcount and totalNumber look up the same view id, as do totalcoast and totalCoast; only
	 * totalcount and totalcoast are written to.
	 */
	private TextView totalcount;
	private TextView totalcoast;

	public void initView(){
		this.totalcount=(TextView) findViewById(R.id.tv_totalnum);
		this.totalcoast=(TextView) findViewById(R.id.totalcoast);
		this.refreshlistView=(ListView) findViewById(R.id.listview_guide_question);
		// 重新点餐
	    this.lv_repick=(ImageView) findViewById(R.id.lv_repick);
		this.title=(MyFocusedTextView) findViewById(R.id.text_title_nomal);
		// 总数
	    this.totalNumber=(TextView) findViewById(R.id.tv_totalnum);
	    // 总花费
	    this.totalCoast=(TextView) findViewById(R.id.totalcoast);
	    // 电话布局
	    this.phone=(LinearLayout) findViewById(R.id.ll__phone);
	    // 电话号码
	    this.phonenumber=(TextView) findViewById(R.id.tv_phonenumber);
	    this.back=(Button) findViewById(R.id.chihuo_title_manbt);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回
		case R.id.chihuo_title_manbt:
			finish();
			break;
		// 点击电话
		case R.id.ll__phone:
			// Dials whatever the tv_phonenumber view shows, which is result.tel after a successful
			// fetch.
			String phonenumber=this.phonenumber.getText().toString();
			Intent intent=new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("tel:"+phonenumber));   
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_resaved);
		id=getIntent().getStringExtra("id");
		// data starts empty, so the task's failure branch can loop over it before any fetch has
		// filled it.
		data=new ArrayList<MyOrder>();
		initView();
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on every resume, including the return from DetailDeliveryShopActivity. The fetch task
	 * resets the totals itself before summing the fetched dishes.
	 */
	@Override
	protected void onResume() {
		totalnumber=0;
		totalprice=0.0;
		//清空保存到本地的点的菜数据
		LocalCache.getInstance().clear();
		// Each resume fetches again by id, so the rows, the totals and LocalCache are rebuilt from
		// the server copy.
		new GetMyOrderSavedInfoTask(this).execute(id);
		super.onResume();
		
	}
	public void setListener(){
		//重新点餐
		lv_repick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Before a fetch succeeds, shopid is still null and the shop screen gets a null
				// shop_id.
				Intent intent=new Intent(MyOrderSavedActivity.this,DetailDeliveryShopActivity.class);
				intent.putExtra("shop_id", shopid);
				intent.putExtra("save", 1);
				MyOrderSavedActivity.this.startActivity(intent);
			}
		});
		//点击电话
		phone.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	/**
	 * Reads data by position; a new instance is built after each successful fetch.
	 */
	class MyOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			MyOrder dishesInfo = data.get(arg0);
			View view=View.inflate(MyOrderSavedActivity.this, R.layout.my_order_item, null);
			//找到view对应的控件
			//菜名
			TextView tv_name=(TextView) view.findViewById(R.id.tv_dishname);
			//每份的价格
			TextView tv_price=(TextView) view.findViewById(R.id.tv_dishprice);
			//点菜的份数
			TextView tv_count=(TextView) view.findViewById(R.id.tv_conunt);
			//总花费
			TextView tv_total=(TextView) view.findViewById(R.id.tv_totalcast);
			
			//设置数据
			tv_name.setText(dishesInfo.name);
			tv_price.setText(""+dishesInfo.price+"元/份");
			tv_count.setText("X"+dishesInfo.dishesnum);
			try{
				// The row total is price times dishesnum followed by 元. A NumberFormatException
				// here is swallowed, and the total view keeps its inflated text.
				tv_total.setText(""+dishesInfo.price*dishesInfo.dishesnum+"元");
			}catch(NumberFormatException e){
				
			}
			return view;
		}
		
	}
	
	/**
	 * Takes the order id as its single parameter and returns a MyOrderSavedListInfo, or null when
	 * the fetch throws.
	 */
	class GetMyOrderSavedInfoTask extends LanbeliaAsyncTask<String, String, MyOrderSavedListInfo>{

		public GetMyOrderSavedInfoTask(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected MyOrderSavedListInfo doInBackground(String... arg0) {
			// IO, timeout and JSON failures are only printed, and the null result then goes to the
			// failure branch of onPostExecute.
			MyOrderSavedListInfo list= null;
			try {
				list=BririVioLib.getInstance(MyOrderSavedActivity.this).getMyOrderSavedListInfo(arg0[0]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(MyOrderSavedListInfo result) {
			super.onPostExecute(result);
			// errorStr comes from LanbeliaAsyncTask. When it is set, only the toast is shown and the
			// screen is left unchanged.
			if(errorStr!=null){
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			}else if(result==null){
				// On a null result the toast reports that the order could not be fetched. The old
				// rows stay on screen, and the loop below writes them back into the LocalCache
				// that onResume cleared.
				Toast.makeText(taskContext, "获取订单失败", Toast.LENGTH_SHORT).show();
				// 恢复本地保存的点的菜数据
				for(int i=0;i<data.size();i++){
					LocalCache.getInstance().setVale(data.get(i).id, data.get(i).dishesnum);
				}
			}else{
				if(result!=null){
					// Only a result.result of 1 with a non-empty list updates the screen. Any
					// other value leaves the views and data unchanged, and leaves LocalCache as
					// onResume cleared it.
					if(result.result==1){
						if(result.list!=null&&result.list.size()>0){
							title.setText(result.shopsname);
							//设置电话号码
							phonenumber.setText(result.tel);
							shopid=result.shopid;
							ArrayList<MyOrderSaved> list=result.list;
							if(data!=null){
								// Cleared before refilling, so a refetch on resume does not add
								// the same dishes twice.
								data.clear();
							}
							// Each MyOrderSaved holds its own list of MyOrder, and the nested loop
							// flattens them all into data.
							for(int i=0;i<list.size();i++){
								MyOrderSaved myOrderSaved = list.get(i);
								for(int j=0;j<myOrderSaved.list.size();j++){
									MyOrder myOrder = myOrderSaved.list.get(j);
									//点的菜大于0
									if(myOrder.dishesnum>0){
										// Only dishes with at least one portion are listed and
										// written to LocalCache, keyed by dish id with the portion
										// count.
										data.add(myOrder);
										//将点的菜与对应的份数保存到本地
										LocalCache.getInstance().setVale(myOrder.id, myOrder.dishesnum);
									}
								}
							}
							//设置总数和总价格
							totalnumber=0;
							totalprice=0.0;
							// Example: dishes of 3 × 10 and 1 × 6 give totalnumber 4 and
							// totalprice 36.0, shown as "4" and "36.0".
							for(int i=0;i<data.size();i++){
								MyOrder dishOrder= data.get(i);
								totalprice=totalprice+dishOrder.price*dishOrder.dishesnum;
								totalnumber=totalnumber+dishOrder.dishesnum;
								
							}
							totalcount.setText(""+totalnumber);
							totalcoast.setText(""+totalprice);
							// A new adapter is set instead of notifying the old one, so the list
							// is rebuilt from the refilled data.
							adapter=new MyOrderAdapter();
							refreshlistView.setAdapter(adapter);
						}
					}
				}
			}
		}
		
	}
}
