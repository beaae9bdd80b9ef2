/*
 * Shows a shop's name, price, area, speed and taste scores and distance on a card laid over a map,
 * and opens the shop's detail screen or a navigation map when tapped. The constructor inflates the
 * layout and registers this view as click listener for the card body and the arrow. setData stores
 * the item that onClick later reads, so it must be called before the card can be tapped.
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
import com.bririvio.food.activity.DetailDeliveryShopActivity;
import com.bririvio.food.activity.NavigationMapActivity;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.bean.TakeoutListItem;

public class TakeoutShopMapPopView extends LinearLayout implements View.OnClickListener {
	private TextView textViewName, textViewDiatance, locationTv, suduTv, kouweiTv, pre;
	private Shop shop;
	private View view;
	private Context mContext;
	public TakeoutListItem takeoutListItem;
	private ImageView imageViewArrow;

	public TakeoutShopMapPopView(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.item_takeout_overlay_view, this);

		view = findViewById(R.id.item_overlay_linear_2);
		textViewName = (TextView) findViewById(R.id.item_overlay_text_name);
		pre = (TextView) findViewById(R.id.overlay_pre);
		textViewDiatance = (TextView) findViewById(R.id.item_overlay_text_distance);
		imageViewArrow = (ImageView) findViewById(R.id.item_overlay_image_arrow);
		locationTv = (TextView) findViewById(R.id.item_to_overlay_locationtv);
		suduTv = (TextView) findViewById(R.id.item_takeout_map_sudutv);
		kouweiTv = (TextView) findViewById(R.id.item_takeout_map_kouwetv);
		view.setOnClickListener(this);
		imageViewArrow.setOnClickListener(this);
	}

	/**
	 * Rounds to one decimal place by scaling by ten, rounding to a whole number and scaling back;
	 * for example 1.534 becomes 15.34, then 15, then 1.5, and 1.25 becomes 12.5, which rounds half
	 * up to 13, giving 1.3.
	 */
	public static double meg(double d) {
		return ((double) ((int) Math.round(d * 10))) / 10;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_overlay_linear_2:
			Intent intent = new Intent(mContext, DetailDeliveryShopActivity.class);
			intent.putExtra("shop_id", takeoutListItem.shopid);
			mContext.startActivity(intent);
			break;
		case R.id.item_overlay_image_arrow:
			Intent nIntent = new Intent(mContext, NavigationMapActivity.class);
			// Only the coordinates are copied into this new Shop, so the navigation screen
			// receives a position and no other shop fields.
			Shop shop = new Shop();
			shop.latitude = takeoutListItem.latitude;
			shop.longitude = takeoutListItem.longitude;
			nIntent.putExtra("NAVIGATION", shop);
			mContext.startActivity(nIntent);
			break;
		}
	}

	/**
	 * Each field is written only when non-empty, so a reused card keeps the previous item's text
	 * for any field this item lacks.
	 */
	public void setData(TakeoutListItem data) {
		takeoutListItem = data;
		if (!TextUtils.isEmpty(takeoutListItem.distance)) {
			try {
				// Distance arrives as a string of whole metres; a value that is not a whole number
				// throws and is ignored, leaving the old distance text in place.
				long dis = Long.valueOf(takeoutListItem.distance);
				if (dis < 1000) {
					textViewDiatance.setText(dis + "m");
				} else {
					// Values of 1000 and above are shown in kilometres, for example 1534 gives
					// 1.534, which meg rounds to 1.5km.
					textViewDiatance.setText(meg(dis / 1000.0) + "km");
				}
			} catch (NumberFormatException e) {

			}
		}

		if (!TextUtils.isEmpty(takeoutListItem.shopsname)) {
			textViewName.setText(takeoutListItem.shopsname);
		}

		if (!TextUtils.isEmpty(takeoutListItem.price_default)) {
			pre.setText(takeoutListItem.price_default);
		}

		if (!TextUtils.isEmpty(takeoutListItem.circle_name)) {
			locationTv.setText(takeoutListItem.circle_name);
		}
		if (!TextUtils.isEmpty(takeoutListItem.speed)) {
			suduTv.setText(takeoutListItem.speed + "分");
		}
		if (!TextUtils.isEmpty(takeoutListItem.taste)) {
			kouweiTv.setText(takeoutListItem.taste + "分");
		}
	}
}
