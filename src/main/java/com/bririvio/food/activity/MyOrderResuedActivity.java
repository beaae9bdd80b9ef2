/*
 * Lists the dishes in the shared app.dishOrdered list under the shop name from the launching
 * Intent, and lets the user reopen that shop's detail screen to order again. onCreate loads the
 * layout and takes the list, then runs initView, setData and setListener in that order, because
 * the last two use the views initView finds. Unlike the other order screens, it computes no totals
 * and has no phone row. onDestroy empties app.dishOrdered, the same list that MyOrderActivity
 * shows and clears.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.view.MyFocusedTextView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.DeliveryDish;

import java.util.ArrayList;

public class MyOrderResuedActivity extends BaseActivity{
	
	private ListView refreshlistView;
	/**
	 * Declared as an ImageView here, while MyOrderActivity casts the view with this id to
	 * TextView; the two screens load different layouts.
	 */
	private ImageView lv_repick;
	/**
	 * This is the same object as app.dishOrdered, so the clear in onDestroy also empties this
	 * adapter's data.
	 */
	private ArrayList<DeliveryDish> dishOrdered;
	private MyOrderAdapter adapter;
	private String shopname;
	private LanbeliaApplication app;
	private MyFocusedTextView title;

	public void initView(){
		this.refreshlistView=(ListView) findViewById(R.id.listview_guide_question);
		//重新点餐
	    this.lv_repick=(ImageView) findViewById(R.id.lv_repick);
		this.title=(MyFocusedTextView) findViewById(R.id.text_title_nomal);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_resaved);
		shopname=getIntent().getStringExtra("shopname");
		app=(LanbeliaApplication) getApplication();
		//我点的菜数据
		dishOrdered=app.dishOrdered;
		initView();
		setData();
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		// 当finish()后，在此处把点好的菜都删除掉
		app.dishOrdered.clear();
		super.onDestroy();
	}

	public void setData(){
		title.setText(shopname);
		adapter=new MyOrderAdapter();
		refreshlistView.setAdapter(adapter);
		// The adapter reads dishOrdered directly, so this redraws from the list as it stands.
		adapter.notifyDataSetChanged();
	}

	public void setListener(){
		// Starts DetailDeliveryShopActivity on the shop of the dishes listed.
		lv_repick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Guards the get(0) below, which would throw on an empty list.
				if (dishOrdered.isEmpty()) {
					return;
				}
				Intent intent=new Intent(MyOrderResuedActivity.this,DetailDeliveryShopActivity.class);
				// Only the first dish's shopid is sent, so all listed dishes are treated as coming
				// from one shop.
				intent.putExtra("shop_id", dishOrdered.get(0).shopid);
				MyOrderResuedActivity.this.startActivity(intent);
			}
		});
	}
	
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
			DeliveryDish dishesInfo = dishOrdered.get(arg0);
			View view=View.inflate(MyOrderResuedActivity.this, R.layout.my_order_item, null);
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
			// Price, count and row total are shown as bare numbers, without the 元 and X marks used
			// on the other order screens.
			tv_price.setText(""+dishesInfo.price);
			tv_count.setText(""+dishesInfo.count);
			tv_total.setText(""+dishesInfo.price*dishesInfo.count);
			return view;
		}
		
	}
}
