/*
 * A map pop-up bubble for one shop. setData stores the shop and fills in its name, price, distance
 * and circle name. A tap on the body opens the shop detail screen, and a tap on the arrow opens
 * the navigation screen, both for the stored shop. setData must run before any tap, because
 * onClick reads mShop without a null check. Fields that are empty in the shop leave the views with
 * whatever text they had before.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.activity.NavigationMapActivity;
import com.bririvio.food.activity.ShopDetialActivity;
import com.bririvio.food.bean.Shop;

public class FoodShopMapPopView extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	private TextView textViewName;
	private TextView pre;
	private TextView textViewDiatance;
	private ImageView imageViewArrow;
	private View view;
	private TextView circleNameTv;

	public Shop mShop;

	public FoodShopMapPopView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_overlay_view, this);
		view = findViewById(R.id.item_overlay_linear_2);
		textViewName = (TextView) findViewById(R.id.item_overlay_text_name);
		pre = (TextView) findViewById(R.id.overlay_pre);
		textViewDiatance = (TextView) findViewById(R.id.item_overlay_text_distance);
		imageViewArrow = (ImageView) findViewById(R.id.item_overlay_image_arrow);
		circleNameTv = (TextView) findViewById(R.id.overlay_circlename);
		view.setOnClickListener(this);
		imageViewArrow.setOnClickListener(this);

	}

	// 数据保留一位小数
	public static double meg(double d) {
		// Rounds to one decimal place: 2.345 becomes 23.45, rounds to 23, then gives 2.3. The int
		// cast narrows the rounded long, so results above about 214 million wrap.
		d = (int) Math.round(d * 10);
		d = d / 10;
		return d;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_overlay_linear_2:
			Intent intent = new Intent(mContext, ShopDetialActivity.class);
			// The detail screen gets only the shop id, while navigation gets the whole Shop object
			// as an extra.
			intent.putExtra("shopid", mShop.shopid);
			mContext.startActivity(intent);
			break;
		case R.id.item_overlay_image_arrow:
			Intent intent1 = new Intent(mContext, NavigationMapActivity.class);
			intent1.putExtra("NAVIGATION", mShop);
			mContext.startActivity(intent1);
			break;
		}
	}

	public void setData(Shop shop) {
		this.mShop = shop;
		if (!TextUtils.isEmpty(shop.distance)) {
			try {

				// Distance is read as whole metres. A non-numeric or decimal string throws
				// NumberFormatException, which is swallowed and leaves the distance text
				// unchanged.
				Long distance = Long.valueOf(shop.distance);
				if (distance < 1000) {
					textViewDiatance.setText(distance + "m");
				} else {
					// From 1000 m up, the distance is shown in km to one decimal: 1549 gives
					// 1.549, which meg rounds to 1.5km.
					double dis = distance / 1000.0;
					textViewDiatance.setText(meg(dis) + "km");
				}
			} catch (NumberFormatException e) {

			}
		}
		if (!TextUtils.isEmpty(shop.name)) {
			textViewName.setText(shop.name);
		}
		if (!TextUtils.isEmpty(shop.price)) {
			// Drops everything from the first dot, so "25.50" shows as "25". A price with no dot
			// shows unchanged.
			int dot = shop.price.indexOf(".");
			pre.setText(dot >= 0 ? shop.price.substring(0, dot) : shop.price);
		}
		if (!TextUtils.isEmpty(shop.circle_name)) {
			circleNameTv.setText(shop.circle_name);
		}
	}

}
