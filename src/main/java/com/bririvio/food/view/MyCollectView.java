package com.bririvio.food.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.Shop;

public class MyCollectView extends LinearLayout {
	private Activity mContext;
	private ImageView vipImag;
	private TextView textName;
	private TextView textAdd;
	private TextView textDis;
	private TextView textPre;
	private FoodImageView imageFood;
	private ImageView arrow;
	private RatingBar rating;
	private ImageButton imageButton_del;
	private Button button_del;
	public static final int CHECKMODE = 1;
	public static final int DELMODE = 2;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private Shop shop;
	private int mode;
	private OnDeleteListener onDeleteListener;
	private OnCheckListener onCheckListener;
	
	public interface OnDeleteListener{
		public void onDelete(Shop shop);
	}
	
	public interface OnCheckListener{
		public void onCheck(Shop shop);
	}
	
	public void setOnDeleteListener(OnDeleteListener onDeleteListener){
		this.onDeleteListener = onDeleteListener;
	}
	
	public void setOnCheckListener(OnCheckListener onCheckListener){
		this.onCheckListener = onCheckListener;
	}
	
	public MyCollectView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mFlipAnimation = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
		initView();
		setListener();
	}

	private String getImageUrl(String picOld) {
		if (picOld.contains("\\/")) {
			picOld = picOld.replace("\\/", "/");
		}
		return picOld;
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.item_collect_list, this);
		textName = (TextView) findViewById(R.id.nearby_item_textview_name);
		textDis = (TextView) findViewById(R.id.nearby_item_textview_distance);
		textPre = (TextView) findViewById(R.id.nearby_item_textview_pri);
		textAdd = (TextView) findViewById(R.id.nearby_item_textview_address);
		imageFood = (FoodImageView) findViewById(R.id.nearby_item_imageview);
		rating = (RatingBar) findViewById(R.id.nearby_item_ratingbar);
		vipImag = (ImageView) findViewById(R.id.image_shop_detial_shop_vip);
		arrow = (ImageView) findViewById(R.id.imageview_pre_item_right);
		imageButton_del = (ImageButton) findViewById(R.id.fav_imageButton_del);
		button_del = (Button) findViewById(R.id.fav_button_del);
	}

	public static double meg(double dis) {
		double distance = (int) Math.round(dis * 10) / 10.0;
		return distance;
	}

	private void setListener() {
		this.imageButton_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (button_del.getVisibility() == View.VISIBLE) {
					imageButton_del.clearAnimation();
					imageButton_del.startAnimation(mReverseFlipAnimation);
					button_del.setVisibility(GONE);
				}else{
					imageButton_del.clearAnimation();
					imageButton_del.startAnimation(mFlipAnimation);
					button_del.setVisibility(VISIBLE);
				}
			}
		});
		
		this.button_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onDeleteListener != null && mode == DELMODE){
					onDeleteListener.onDelete(shop);
				}
			}
		});
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onCheckListener != null && mode == CHECKMODE){
					onCheckListener.onCheck(shop);
				}
			}
		});
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		int[] drawableState = getDrawableState();
		arrow.getDrawable().setState(drawableState);
	}

	public void setData(Shop shop,int mode) {
		this.shop = shop;
		this.mode = mode;
		
		switch (mode) {
		case CHECKMODE:
			imageButton_del.clearAnimation();
			imageButton_del.setVisibility(View.GONE);
			button_del.setVisibility(View.GONE);
			break;
		case DELMODE:
			imageButton_del.clearAnimation();
			imageButton_del.setVisibility(VISIBLE);
			button_del.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
		if (!TextUtils.isEmpty(shop.name)) {
			textName.setText(shop.name);
		}
		if (!TextUtils.isEmpty(shop.circle_name)) {
			textAdd.setText(shop.circle_name);
		}
		if (!TextUtils.isEmpty(shop.distance)) {
			try {
				long distance = Long.valueOf(shop.distance);
				if (distance < 1000) {
					textDis.setText(distance + "m");
				} else {
					double km = (double) distance / 1000;
					textDis.setText(MyCollectView.meg(km) + "km");
				}
			} catch (NumberFormatException e) {
				textDis.setText("");
			}
		}
		if (shop.price == null || "0".equals(shop.price)) {
			textPre.setText("");
		} else {
			textPre.setText("￥" + shop.price);
		}
		if (!TextUtils.isEmpty(shop.star)) {
			try {
				rating.setRating(Float.valueOf(shop.star));
			} catch (NumberFormatException e) {

			}
		} else {
			rating.setRating(0.0f);
		}
		if ("1".equals(shop.is_union)) {
			vipImag.setVisibility(VISIBLE);
		}else{
			vipImag.setVisibility(INVISIBLE);
		}
		if (!TextUtils.isEmpty(shop.cover)) {
			String urlPath = getImageUrl(shop.cover);
			if (urlPath != null && URLUtil.isHttpUrl(urlPath)) {
				imageFood.setUrl(urlPath);
				imageFood.reload(false);
			}
		}
	}
}
