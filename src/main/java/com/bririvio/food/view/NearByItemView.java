package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.bririvio.food.activity.ShopDetialActivity;
import com.bririvio.food.bean.Shop;

public class NearByItemView extends LinearLayout{
	private Activity mContext;
	private ImageView vipImag;
	private TextView textName;
	private TextView textAdd;
	private RoundAngleImageView imageFood;
	private TextView textDis;
	private ImageView arrow;
	private RatingBar rating;
	private Shop mShop;
	private TextView textPre;
	
	public NearByItemView(Activity context) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}
	
	private String getImageUrl(String picOld){
		if(picOld.contains("\\/")){
			picOld = picOld.replace("\\/", "/");
		}
		picOld = picOld.replace(".jpg","_small.jpg");
		picOld = picOld.replace(".gif","_small.gif");
		picOld = picOld.replace(".png","_small.png");
		return picOld;
	}
	
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.item_grid, this);
		textName = (TextView)findViewById(R.id.nearby_item_textview_name);
		textPre = (TextView)findViewById(R.id.tv_price);
		textAdd = (TextView)findViewById(R.id.nearby_item_textview_address);
		imageFood = (RoundAngleImageView)findViewById(R.id.nearby_item_imageview);
		vipImag = (ImageView)findViewById(R.id.image_shop_detial_shop_vip);
		arrow = (ImageView) findViewById(R.id.imageview_pre_item_right);
		imageFood.setDefault(R.drawable.default_list);
	}
	
	public static double meg(double dis){
		double distance = (int)Math.round(dis * 10) / 10.0;
		return distance;
	}
	
	private void setListener() {
		/**
		 * <添加监听用于跳转itemView对应的店铺详情界面>
		 */
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mShop != null){
					Intent intent = new Intent(mContext, ShopDetialActivity.class);
					intent.putExtra("shopid", mShop.shopid);
					mContext.startActivity(intent);
					ImgLoaderUtil.getImageLoader().stop();
				}
			}
		});
	}
	
	public void recycle(){
		imageFood.recycle(true);
	}
	
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}
	
	public void reload() {
		imageFood.reload(false);
	}
	
	public void setData(Shop shop) {
		mShop = shop;
		if(!TextUtils.isEmpty(shop.name)){
			textName.setText(shop.name);
		}
		if(!TextUtils.isEmpty(shop.circle_name)){
			textAdd.setText(shop.circle_name);
		}
		if(!TextUtils.isEmpty(shop.price)){
			int dot = shop.price.indexOf(".");
			textPre.setText((dot >= 0 ? shop.price.substring(0, dot) : shop.price)+"元");
		}
		if("1".equals(shop.is_union)){
			vipImag.setVisibility(VISIBLE);
		}else{
			vipImag.setVisibility(INVISIBLE);
		}
		if(!TextUtils.isEmpty(shop.cover)){
			String urlPath = getImageUrl(shop.cover);
			if(urlPath != null && URLUtil.isHttpUrl(urlPath)){
				imageFood.setUrl(urlPath);
			}
		}
	}
}
