/*
 * A gallery cell that inflates its layout into itself, shows a recipe's name, and loads a smaller
 * variant of the recipe photo into its image view through the shared image loader, fading the
 * image in once loading completes. The constructor builds the display options before inflating the
 * layout, so setData can be called right after construction. recycleImageView hands recycling off
 * to the image view and leaves the text alone.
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
import com.bririvio.food.bean.Recipe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class FoodPicDetialGalleryItemView extends LinearLayout {

	FoodImageView img;
	TextView textName;

	private Activity mContext;
	private DisplayImageOptions options;

	public FoodPicDetialGalleryItemView(Activity context) {
		super(context);
		mContext = context;
		// These options are shared by every load from this cell. The default_list drawable shows
		// while loading and for an empty URI. RGB_565 uses two bytes per pixel instead of four,
		// IN_SAMPLE_INT downsamples by a whole-number factor, and loaded images are cached on
		// disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_list)
				.showImageForEmptyUri(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.build();
		initView();
		setListener();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.item_shop_pic_detail_gallery, this);
		img = (FoodImageView) this.findViewById(R.id.imageview_item_search_car_pic_detail_gallery);
		textName = (TextView) findViewById(R.id.nearby_item_imageview_name);
	}

	private void setListener() {

	}

	public void recycleImageView() {
		img.recycle(false);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}

	private String getImageUrlSmall(String urls) {
		if (urls.contains("\\/")) {
			urls = urls.replace("\\/", "/");
		}
		if (urls.length() > 4) {
			urls = urls.substring(0, urls.length() - 4) + "_small.jpg";
		}
		return urls;

	}

	public void setData(Recipe bean) {
		textName.setText(bean.name);
		final FoodImageView image = img;
		String url = "";
		if (!TextUtils.isEmpty(bean.photo)) {
			url = getImageUrlSmall(bean.photo);
			// Only http URLs are loaded. An https or other URL leaves the image view showing
			// whatever it had before, while the name text is still updated.
			if (url != null && URLUtil.isHttpUrl(url)) {
				ImgLoaderUtil.getImageLoader().displayImage(url, image,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Runs only after a successful load, so a failed load gets no
								// fade.
								Animation anim = AnimationUtils
										.loadAnimation(
												mContext,
												R.anim.fade_in);
								image.setAnimation(anim);
								anim.start();

							}
						});
			}

		}
	}
}
