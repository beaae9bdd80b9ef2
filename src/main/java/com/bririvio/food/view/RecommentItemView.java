/*
 * A list cell shows only a recommendation's photo and, on click, opens DetailRecommentActivity
 * with the whole Recommand object as the "content" extra. setData stores the bean for that click
 * and loads the photo asynchronously.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.bririvio.food.activity.DetailRecommentActivity;
import com.bririvio.food.bean.Recommand;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class RecommentItemView extends LinearLayout implements View.OnClickListener{
	
	private Activity context;
	private ImageView mImageView;
	private Recommand bean;
	private DisplayImageOptions options;

	public RecommentItemView(Activity context) {
		super(context);
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.showImageForEmptyUri(R.drawable.default_recommend)
		.showStubImage(R.drawable.default_recommend)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		initView();
	}
	
	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.topic_listview_item, this);
		mImageView = (ImageView) findViewById(R.id.iv_topic_item);
	}

	@Override
	public void onClick(View v) {
		// putExtra with the bean needs Recommand to fit one of Intent's extra types, such as
		// Serializable or Parcelable; the receiving activity gets the object under "content", not
		// an id.
		Intent intent = new Intent(context,DetailRecommentActivity.class);
		intent.putExtra("content", bean);
		context.startActivity(intent);
	}
	
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}
	

	/**
	 * The photo string goes to the loader as is, without slash unescaping or an http check; an
	 * empty photo leaves the image view showing its earlier picture.
	 */
	public void setData(Recommand item) {
		this.bean = item;
		String imgUrl = null;
		if(!TextUtils.isEmpty(item.photo)) {
			imgUrl = item.photo;
			Log.i("test", "imgUrl="+imgUrl);
			// The placeholder is set first so an earlier photo in this view is not shown while the
			// new one loads.
			mImageView.setImageResource(R.drawable.default_recommend);
			ImgLoaderUtil.getImageLoader().displayImage(imgUrl, mImageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					mImageView.setImageBitmap(loadedImage);
				}
			});
		}
	}
}
