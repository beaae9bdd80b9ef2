/*
 * A grid cell shows a shop environment picture with its name, reusing the item_pic_list_grid
 * layout with the price field hidden. setData derives a small-image URL from the picture URL and
 * hands it to a LanbeliaImageView. recycle and reload pass through to that view.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.bean.EnvShop;

public class ShopPicListView extends LinearLayout{
    LanbeliaImageView image;
	private Activity mContext;
	TextView textName;
	private RelativeLayout mLayout;

	public ShopPicListView(Activity context) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}
	

	
	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		return url;
	}
	
	/**
	 * Slashes are unescaped first; the replacements are case-sensitive and hit every occurrence,
	 * so ".JPG" is left alone and a URL with none of these extensions comes back unchanged.
	 */
	private String getImageUrlSmall(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		// Each ".jpg", ".gif" or ".png" gets "_small" before it. Example: "a/b.jpg" becomes
		// "a/b_small.jpg".
		url = url.replace(".jpg", "_small.jpg");
		url = url.replace(".gif", "_small.gif");
		url = url.replace(".png", "_small.png");
		return url;
	}

	

	private void initView() {
		View view =LayoutInflater.from(mContext).inflate(
				R.layout.item_pic_list_grid, this);
		textName=(TextView) view.findViewById(R.id.tv_name);
		image=(LanbeliaImageView) findViewById(R.id.nearby_item_imageview);
		TextView tv=(TextView) view.findViewById(R.id.tv_price);
		// INVISIBLE, unlike GONE, keeps the space the price takes in the layout.
		tv.setVisibility(INVISIBLE);
	}
	private void setListener() {
		
		
	}

	public void recycle(){
		if (image != null) {
			image.recycle(true);
		}
		
	}
	/**
	 * If the image field is null, it is looked up again from the inflated layout before reloading.
	 */
	public void reload(){
		if (image != null) {
			image.reload(false);
		} else {
			image = (LanbeliaImageView) findViewById(R.id.nearby_item_imageview);
			image.reload(false);
		}
	}
	
	public void setData(EnvShop item) {
		textName.setText(item.name);
		setImage(item.image);
	}
	
	/**
	 * Only http URLs reach the image view; for any other value setUrl and setDefault are not
	 * called.
	 */
	protected void setImage(String value) {
		String url  = "";
		url = getImageUrlSmall(value);
		if(url != null && URLUtil.isHttpUrl(url)) {
			image.setUrl(url);
			image.setDefault(R.drawable.default_list);
		}
	}

		
	
}
