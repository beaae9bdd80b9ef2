/*
 * An ImageView that loads from a stored URL through the shared universal image loader. Callers set
 * url, optionally urlBig and a default resource, then call reload. reload shows the default and
 * loads url; when isSmall is true and that load completes, it then loads urlBig into the same
 * view. recycle cancels any pending load, shows the default or empty drawable and frees the last
 * bitmap this view kept.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @ClassName: FoodImageView
 * @Description: 自定义的加载图片类，继承自ImageView
 * 
 */
public class FoodImageView extends ImageView {

	/**
	 * The last non-null bitmap passed to setImageBitmap, freed by recycle.
	 */
	private Bitmap bitmap;

	private DisplayImageOptions options;
	private String url;
	private String urlBig;
	/**
	 * Stays 0 until setDefault is called, and reload and recycle(true) display it.
	 */
	private int defaultImageRes;

	/**
	 * 重载的构造函数
	 * @see android.view.View#View(Context)
	 * */
	public FoodImageView(Context context) {
		super(context);
		init();
	}
	/**
	 * 重载的构造函数
	 * @see android.view.View#View(Context, AttributeSet)
	 * */
	public FoodImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * 重载的构造函数
	 * @see android.view.View#View(Context, AttributeSet, int)
	 * */
	public FoodImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 
	* @Title: init 
	* @Description: 初始化方法 
	 */
	public void init(){
		// Uses the empty drawable as the stub and the empty-URI image, caches on disc and decodes
		// in RGB_565 with integer subsampling.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showImageForEmptyUri(
						R.drawable.empty)
				.showStubImage(R.drawable.empty)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/**
	 * 
	* @Title: recycle 
	* @Description: 回收方法 
	* @param showDefault    if true set default image otherwise set 
	* 									empty image
	 */
	public void recycle(boolean showDefault) {
		// Cancelling first stops a pending load from drawing into the view after it has been
		// reset.
		ImgLoaderUtil.getImageLoader().cancelDisplayTask(this);

		if (showDefault) {
			this.setImageResource(defaultImageRes);
		} else {
			this.setImageResource(R.drawable.empty);
		}
		// Frees the kept bitmap's pixels; the field still points to it afterwards.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 重新加载图片
	 * @param isSmall 是否是小图片
	 * */
	public void reload(final boolean isSmall) {
		// Resumes the shared loader in case it was paused. With no url set, nothing is shown or
		// loaded.
		ImgLoaderUtil.getImageLoader().resume();
		if(!TextUtils.isEmpty(url)){
			// The default image is shown while the first load runs.
			this.setImageResource(defaultImageRes);
			ImgLoaderUtil.getImageLoader().displayImage(url,
					this,
					options,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(
								String imageUri, View loadingView, Bitmap loadedImage) {
							// Second stage: once the small image is displayed, urlBig is loaded
							// into this view and replaces it, using the first-display animation
							// listener.
							if(isSmall){
								if (!TextUtils.isEmpty(urlBig)) {
									ImgLoaderUtil.getImageLoader().displayImage(urlBig,
											FoodImageView.this,
											options, new AnimateFirstDisplayListener());
								}
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
		}
		
	}

	/**
	 * 设置默认数据
	 * @param res
	 */
	public void setDefault(int res) {
		defaultImageRes = res;
	}

	/**
	 * 给ImageView设置Bitmap对象
	 * @param bitmap 
	 * */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null argument re-shows the last stored bitmap rather than clearing the view.
		if (bitmap != null) {
			this.bitmap = bitmap;
		}
		super.setImageBitmap(this.bitmap);
	}

	/**
	 * 设置图片的连接地址
	 * @param url 图片的连接地址
	 * */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * 设置大图片的连接地址
	 * @param urlBigs 大图片的连接地址
	 * */
	public void setUrlBig(String urlBigs) {
		this.urlBig = urlBigs;
	}

	
}
