/*
 * Shows one shop's coupons in a list. onCreate reads the shop name from the launching intent and
 * the coupon list held on the application object. initView must run before setData, which writes
 * the shop name onto every coupon and passes the list to the adapter.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreferentAdapter;
import com.bririvio.food.bean.Coupon;

import java.util.ArrayList;

public class DetailShopCouPonActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv;
	private ImageButton back;
	private TextView title;
	private PreferentAdapter adapter;
	private String shopname ;
	private ArrayList<Coupon> data ;

	public void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		back = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		adapter = new PreferentAdapter(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			// Clearing the field drops only this activity's reference; the application's list
			// stays.
			data = null;
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail_shop_coupon);
		shopname = getIntent().getStringExtra("shopname");
		// This is the application's own list, not a copy, so setData's shopsname writes change the
		// shared coupons; it must not be null.
		data = ((LanbeliaApplication)getApplication()).coupon_list;
		initView();
		setData();
		setListener();
	}

	public void setData() {
		title.setText(shopname);
		for (int i = 0; i <data.size();i++) {
			data.get(i).shopsname = shopname;
		}
		adapter.addList(data, true);
	}

	public void setListener() {
		back.setOnClickListener(this);
	}
}
