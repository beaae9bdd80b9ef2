/*
 * A gallery cell shows a shop environment picture with its name, loading the image through the
 * shared universal image loader into a FoodImageView. When a load completes, the picture fades in
 * with the fade_in animation. The image is requested only for non-empty http URLs; otherwise the
 * view keeps whatever it showed.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.bririvio.food.bean.EnvShop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ShopPicDetialGalleryItemView extends LinearLayout{
	
	FoodImageView img;
	private Activity mContext;
	TextView textName;
	private DisplayImageOptions options;


	public ShopPicDetialGalleryItemView(Activity context) {
		super(context);
		this.mContext = context;
		// default_list stands in while loading and for an empty URI; RGB_565 and sampled decoding
		// keep bitmaps small.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_list)
		.showImageForEmptyUri(R.drawable.default_list)
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		initView();
		setListener();
	}
	

	
	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		return url;
	}

	
	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.item_shop_pic_detail_gallery, this);
		img=(FoodImageView) findViewById(R.id.imageview_item_search_car_pic_detail_gallery);
		textName=(TextView) findViewById(R.id.nearby_item_imageview_name);
	}
	private void setListener() {
		
		
	}

	public void recycleImageView(){
		img.recycle(false);
		
	}
	
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}
	public void setData(EnvShop item) {
		textName.setText(item.name);
		// Final so the anonymous loading listener can capture it.
		final FoodImageView iv = img;
		String url = "";
		if (!TextUtils.isEmpty(item.image)) {
			url = getImageUrl(item.image);
			if(url != null && URLUtil.isHttpUrl(url)) {
				ImgLoaderUtil.getImageLoader().displayImage(url, iv, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					    // setAnimation attaches the fade to the view and start begins it right
					    // away.
					    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
					    iv.setAnimation(anim);
					    anim.start();
					}
				});
			}
		} 
		
	}

		
	
}
