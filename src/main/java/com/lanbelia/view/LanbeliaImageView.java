/*
 * An ImageView that loads its url through the shared image loader with preset options and keeps
 * the last non-null bitmap it was given. recycle cancels the pending load, shows a placeholder and
 * frees that bitmap. reload starts a fresh load only when none is marked in progress and a url is
 * set, so the two calls alternate through isLoad.
 */
package com.lanbelia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LanbeliaImageView extends ImageView {
	/**
	 * 对应图片url
	 */
	private String url;

	/**
	 * 当前显示的图片
	 */
	private Bitmap bitmap;

	/**
	 * 默认图片
	 */
	private int defaultImageRes;

	/**
	 * 是否在加载图片
	 */
	private boolean isLoad;

	private DisplayImageOptions options;

	public LanbeliaImageView(Context context) {
		super(context);
		init();
	}

	public LanbeliaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LanbeliaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Caches on disc, shows default_list while loading and for an empty url, decodes as
		// ALPHA_8 and scales down by an integer sample size.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.default_list)
				.showStubImage(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.ALPHA_8)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * 释放图片
	 */
	public void recycle(boolean isDefaultImg) {
		ImgLoaderUtil.getImageLoader().cancelDisplayTask(this);
		if (isDefaultImg) {
			setImageResource(defaultImageRes);
		} else {
			setImageResource(R.drawable.empty);
		}
		// Freeing the stored bitmap and clearing isLoad lets a later reload fetch the image again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		isLoad = false;
	}

	/**
	 * 重新加载图片
	 */
	public void reload(boolean isDefaultImg) {
		// The isLoad guard keeps repeated calls from queuing duplicate loads until recycle resets
		// it.
		if (!isLoad && !TextUtils.isEmpty(url)) {
			isLoad = true;
			setImageResource(defaultImageRes);
			ImgLoaderUtil.getImageLoader().displayImage(url, this, options, new AnimateFirstDisplayListener());
		}
	}

	/**
	 * 设置默认图片
	 * 
	 * @param resId
	 */
	public void setDefault(int resId) {
		defaultImageRes = resId;
	}

	public void setImageBitmap(Bitmap bm) {
		// A null argument re-applies the last stored bitmap instead of clearing the view.
		if (bm != null) {
			bitmap = bm;
		}
		super.setImageBitmap(bitmap);
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
