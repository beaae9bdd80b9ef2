/*
 * A grid cell shows a recipe's name, its price followed by "元", and a small version of its photo
 * in a LanbeliaImageView. setData fills the text, derives the small-image URL and hands it to the
 * image view. recycle and reload pass straight through to that view.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.bean.Recipe;

public class ShopFoodPicListView extends LinearLayout{
    LanbeliaImageView image;
	private Activity mContext;
	TextView textName;
	TextView tv_price;

	public ShopFoodPicListView(Activity context) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}
	
	//下载小图片
	private String getImageUrlSmall(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		// The last four characters are taken as the extension and replaced: "h/a.png" becomes
		// "h/a_small.jpg", so the small image is always a .jpg; strings of four or fewer
		// characters stay unchanged.
		if (url.length() > 4) {
			url = url.substring(0, url.length() - 4) + "_small.jpg";
		}
		return url;
	}

	
	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.item_pic_list_grid, this);
		textName=(TextView) findViewById(R.id.tv_name);
		image=(LanbeliaImageView) findViewById(R.id.nearby_item_imageview);
		tv_price=(TextView) findViewById(R.id.tv_price);
	}
	private void setListener() {
		
		
	}

	public void recycle(){
		image.recycle(true);
		
	}
	public void reload(){
		image.reload(false);
	}
	
	public void setData(Recipe item) {
		textName.setText(item.name);
		setImage(item.photo);
		// An empty or null price clears the text rather than showing a bare "元".
		if (!TextUtils.isEmpty(item.price)) {
			tv_price.setText((item.price) + "元");
		} else {
			tv_price.setText("");
		}
	}
	//加载图片控件
	protected void setImage(String value) {
		String url  = "";
		url = getImageUrlSmall(value);
		if(url != null && URLUtil.isHttpUrl(url)) {
			image.setUrl(url);
			image.setDefault(R.drawable.default_list);
		}
	}

		
	
}
