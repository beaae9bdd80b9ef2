/*
 * A list row that shows one takeout shop, with a thumbnail, name, area, minimum order and price,
 * and one metric chosen by a mode constant. The constructor inflates the layout, then attaches a
 * click listener that opens the shop's detail screen using the item stored by setData. recycle and
 * reload hand the thumbnail's image state to the custom image view, and setData binds the data and
 * requests the cover image.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.activity.DetailDeliveryShopActivity;
import com.bririvio.food.bean.TakeoutListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TakeoutStorgeItemView extends LinearLayout {
	/**
	 * The three mode values choose which metric setData writes into distanceTv: taste, distance or
	 * speed.
	 */
	public static final int KOUWEI_MODE = 0;
	public static final int JULI_MODE = 1;
	public static final int SUDU_MODE = 2;
	ImageLoader imageLoader;
	private LanbeliaImageView touxiangIv;
	private TextView distanceTv;
	private TextView shopnameTv;
	private TextView locationTv;
	private TextView typeTv;
	private TextView priceTv;
	private TextView sendPriceTv;
	private ImageView typeIv;
	public Activity context;
	public View rootView;
	private TakeoutListItem item;

	public TakeoutStorgeItemView(Activity context, ImageLoader imageLoader) {
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
		initView();
		setListener();
	}

	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		String imageurl = url.replace(".jpg", "_small.jpg").replace(
				".gif", "_small.gif").replace(".png", "_small.png");
		return imageurl;
	}

	private void initView() {
		View.inflate(context, R.layout.item_takeout_storge, this);
		distanceTv = (TextView) findViewById(R.id.item_takeout_distancetv);
		shopnameTv = (TextView) findViewById(R.id.item_takest_shopname_tv);
		locationTv = (TextView) findViewById(R.id.item_takeoutst_location_tv);
		typeTv = (TextView) findViewById(R.id.item_takout_type_tv);
		priceTv = (TextView) findViewById(R.id.takeout_st_pricetv);
		sendPriceTv = (TextView) findViewById(R.id.takeout_st_sendprice);
		typeIv = (ImageView) findViewById(R.id.item_takeoutst_typeiv);
		touxiangIv = (LanbeliaImageView) findViewById(R.id.item_takest_touxiang_iv);
		touxiangIv.setDefault(R.drawable.default_list);
	}

	private void setListener() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DetailDeliveryShopActivity.class);
				intent.putExtra("shop_id", item.shopid);
				context.startActivity(intent);
			}
		});
	}

	public void recycle() {
		touxiangIv.recycle(true);
	}

	public void reload() {
		touxiangIv.reload(false);
	}

	/**
	 * A null item leaves the row untouched. A mode that matches none of the constants leaves the
	 * icon, label and metric text from the earlier binding.
	 */
	public void setData(TakeoutListItem item, int mode) {
		if (item != null) {
			this.item = item;
			if (mode == SUDU_MODE) {
				typeIv.setImageResource(R.drawable.hui_sudu);
				typeTv.setText("速度");
				typeTv.setVisibility(VISIBLE);
				distanceTv.setText(item.speed + "分");
			} else if (mode == JULI_MODE) {
				typeIv.setImageResource(R.drawable.hui_juli);
				typeTv.setVisibility(GONE);
				distanceTv.setText(item.distance + "米");
			} else if (mode == KOUWEI_MODE) {
				typeIv.setImageResource(R.drawable.hui_kouwei);
				typeTv.setText("口味");
				typeTv.setVisibility(VISIBLE);
				distanceTv.setText(item.taste + "分");
			}
			locationTv.setText(item.circle_name);
			shopnameTv.setText(item.shopsname);
			String sendprice = item.sendprice;
			// An empty minimum order is shown as 0 rather than as an empty amount.
			if (TextUtils.isEmpty(sendprice)) {
				sendprice = "0";
			}
			sendPriceTv.setText(sendprice + "元起送");
			priceTv.setText(item.price_default + "元");
			/** 补上图片 */
			if (!TextUtils.isEmpty(item.cover)) {
				String url = getImageUrl(item.cover);
				if (url != null && URLUtil.isHttpUrl(url))
					touxiangIv.setUrl(url);
			}
		}
	}
}
