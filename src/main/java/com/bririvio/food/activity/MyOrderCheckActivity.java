/*
 * Shows the entries of the shared app.orders list for one shop, with the total portion count, the
 * total price and a tappable phone row. It uses the same layout and row layout as MyOrderActivity,
 * but its entries are MyOrder objects whose portion count is dishesnum. onCreate takes the shop
 * name and phone number from the Intent and points dishOrdered at app.orders. It then runs
 * initView, setData and setListener in that order. MyOrderAdapter draws each row from that same
 * list by position.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.view.MyFocusedTextView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.MyOrder;
import com.bririvio.food.view.FoodToast;

import java.util.ArrayList;

public class MyOrderCheckActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView refreshlistView;
	private TextView lv_repick;
	private TextView totalTextView;
	private TextView coastTextView;
	private TextView number;
	private Button back;
	/**
	 * setData adds onto these sums from 0, so a second setData call on the same instance would
	 * double them.
	 */
	private int totalCount=0;
	private double totalCoast=0;
	private LanbeliaApplication app;
	/**
	 * Despite its name, this field refers to app.orders itself, and its entries are MyOrder, not
	 * DeliveryDish.
	 */
	private ArrayList<MyOrder> dishOrdered;
	private MyOrderAdapter adapter;
	private String shopname;
	private String phonenumber;
	private MyFocusedTextView title;
	private LinearLayout ll;
	
	
	public void initView(){
		this.refreshlistView=(ListView) findViewById(R.id.listview_guide_question);
		// 重新点餐
	    this.lv_repick=(TextView) findViewById(R.id.lv_repick);
		this.title=(MyFocusedTextView) findViewById(R.id.text_title_nomal);
		// 总数
	    this.totalTextView=(TextView) findViewById(R.id.tv_totalnum);
	    // 总花费
	    this.coastTextView=(TextView) findViewById(R.id.totalcoast);
	    // 电话
	    this.number=(TextView) findViewById(R.id.tv_number);
	    this.ll=(LinearLayout) findViewById(R.id.ll_phone);
	    this.back=(Button) findViewById(R.id.chihuo_title_manbt);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 点击电话
		case R.id.ll_phone:
			// Uses the text that setData set from the phonenumber extra; an empty number skips the
			// dial Intent.
			String phonenumber=number.getText().toString();
			if(!TextUtils.isEmpty(phonenumber)){
				// ACTION_VIEW with a tel: URI opens the dialer showing the number, and the user
				// still places the call.
				Intent intent=new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("tel:"+phonenumber));   
				startActivity(intent);
			}
			break;
		// 点击重新点餐
		case R.id.lv_repick:
			// No reorder happens here: the toast says payment is not yet available and asks the
			// user to order by phone.
			FoodToast.showToast(this, "支付功能敬请期待，\n请先选择电话订购方式");
			break;
		case R.id.chihuo_title_manbt:
			// Finishing leads to onDestroy, which empties app.orders.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order);
		shopname=getIntent().getStringExtra("shopname");
		phonenumber=getIntent().getStringExtra("phonenumber");
		app=(LanbeliaApplication) getApplication();
		//我点的菜数据
		dishOrdered=app.orders;
		// Must come before setData and setListener, which use the views it finds.
		initView();
		setData();
		setListener();
	}
	
	/**
	 * Clears app.orders, the list shown here. The dish picks in app.dishOrdered are left as they are.
	 */
	@Override
	protected void onDestroy() {
		// 当finish()后，在此处把点好的菜都删除掉
		app.orders.clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	public void setData(){
		title.setText(shopname);
		adapter=new MyOrderAdapter();
		refreshlistView.setAdapter(adapter);
		// The adapter reads dishOrdered on demand, so this only draws the current contents.
		adapter.notifyDataSetChanged();
		//设置总数和总价格
		for(int i=0;i<dishOrdered.size();i++){
			// totalCount sums dishesnum over all entries, e.g. entries with 2 and 1 portions give
			// 3.
			totalCount=totalCount+dishOrdered.get(i).dishesnum;
			// Adds count times unit price, e.g. 10 + 1 x 3.5 gives 13.5.
			totalCoast=totalCoast+dishOrdered.get(i).dishesnum*dishOrdered.get(i).price;
		}
		totalTextView.setText(""+totalCount);
		// totalCoast is a double, as on the other order screens, e.g. "38.0".
		coastTextView.setText(""+totalCoast);
		// When the Intent carried no phonenumber, this view shows empty text and the ll_phone
		// click then does nothing.
		number.setText(phonenumber);
	}

	public void setListener(){
		// The title id has no case in onClick, so its clicks reach default and do nothing.
		title.setOnClickListener(this);
		ll.setOnClickListener(this);
		lv_repick.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
/**
 * Uses the same row logic as MyOrderActivity's adapter, but takes the portion count from
 * MyOrder.dishesnum.
 */
class MyOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dishOrdered.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dishOrdered.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			MyOrder dishesInfo = dishOrdered.get(arg0);
			// Each call inflates a new row, so no state is kept between rows.
			View view=View.inflate(MyOrderCheckActivity.this, R.layout.my_order_item, null);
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
			// The count is shown with an X prefix, e.g. "X2".
			tv_count.setText("X"+dishesInfo.dishesnum);
			// The row total multiplies by price, the same value the unit-price column shows.
			tv_total.setText(""+dishesInfo.dishesnum*dishesInfo.price+"元");
			
			return view;
		}
		
	}
}
