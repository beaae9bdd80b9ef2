package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.utils.ImgLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of zoomable photos: page i is the caller's view i, which loads URL i each time the pager
 * creates the page. Each view keeps its placeholder until the image arrives.
 */
public class SellerPreviewAdapter extends PagerAdapter {
	private ArrayList<PhotoView> views;
	private ArrayList<String> urls;
	private DisplayImageOptions options;

	public SellerPreviewAdapter(Context context, ArrayList<PhotoView> views, ArrayList<String> urls) {
		// Copies: the pages stay as they were built even if the caller's lists change later.
		this.views = new ArrayList<PhotoView>(views);
		this.urls = urls == null ? new ArrayList<String>() : new ArrayList<String>(urls);
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView view = views.get(position);
		container.addView(view);
		ImgLoaderUtil.getImageLoader().displayImage(urls.get(position), view, options);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
