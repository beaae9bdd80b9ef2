/*
 * A gallery cell shows a recommendation's name, description and photo, and tapping the photo opens
 * DetailRecommentActivity for that recommendation. setData fills the views and starts an
 * asynchronous photo load through the shared image loader. The click handler reads the item stored
 * by the last setData call.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.activity.DetailRecommentActivity;
import com.bririvio.food.bean.Recommand;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RecommentGalleryItemView extends LinearLayout{
	public ImageView gallery;
	private Activity mContext;
	TextView name;
	TextView desc;
	private DisplayImageOptions options;
	private Recommand recommand;

	public RecommentGalleryItemView(Activity context) {
		super(context);
		this.mContext = context;
		// Until a photo arrives, and for an empty URI, the cell shows default_recommend; RGB_565
		// and sampled scaling cut the memory each bitmap takes.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_recommend)
		.showImageForEmptyUri(R.drawable.default_recommend)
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
				R.layout.item_recomment_gallery, this);
		gallery = (ImageView) findViewById(R.id.tabl_recommet_gallery);
		name=(TextView) findViewById(R.id.text_recomment_name);
		desc=(TextView) findViewById(R.id.text_recomment_desc);
	}
	/**
	 * The handler dereferences recommand, so setData must run before the photo can be tapped.
	 */
	private void setListener() {
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a recommendation with content opens the detail page, which loads it by the
				// "id" extra.
				if (!TextUtils.isEmpty(recommand.content)) {
					Intent intent = new Intent(mContext,DetailRecommentActivity.class);
					intent.putExtra("id", recommand.id);
					mContext.startActivity(intent);
				} 
				
			}
		});
	}

	public void refreshDrawableState() {
		super.refreshDrawableState();
	}
	public void setData(Recommand item) {
		recommand=item;
		name.setText(item.name);
		desc.setText(item.desc);
		ImageView iv = gallery;
		String url = "";
		if (!TextUtils.isEmpty(item.photo)) {
			url = getImageUrl(item.photo);
			if(url != null && URLUtil.isHttpUrl(url)) {
				ImgLoaderUtil.getImageLoader().displayImage(url, iv, options, new AnimateFirstDisplayListener());
			}
		} 
		
	}

		
	
}
