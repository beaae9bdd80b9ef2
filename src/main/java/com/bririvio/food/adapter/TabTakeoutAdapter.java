/*
 * Shows takeout cover images as pages of a ViewPager. setData swaps in a new list and refreshes.
 * destroyItem puts each removed page view into a pool, and instantiateItem takes one from the pool
 * or builds a full-size one. It then loads the item's cover through the shared image loader and
 * wires a click that opens DetailDeliveryShopActivity for that item's shop id. The pool is a
 * LinkedList filled at the front and drained from the back.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.activity.DetailDeliveryShopActivity;
import com.bririvio.food.bean.TakeoutFirstPageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Pager of takeout cover images. Each page is an LanbeliaImageView that opens the shop's detail
 * screen when clicked.
 */
public class TabTakeoutAdapter extends PagerAdapter {

	private static final int KOUWEI_MODE = 1;
	private static final int SUDU_MODE = 1;
	private static final int JULI_MODE = 1;
	private int mode;

	private Activity activity;
	private ArrayList<TakeoutFirstPageItem> list;
	/**
	 * Detached page views kept for reuse between destroyItem and instantiateItem.
	 */
	private LinkedList<LanbeliaImageView> imageViews;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TabTakeoutAdapter(Activity activity) {
		mode = 0;
		list = new ArrayList<TakeoutFirstPageItem>();
		this.activity = activity;
		imageViews = new LinkedList<LanbeliaImageView>();
		// Shows default_list while loading and for an empty cover; RGB_565 uses 2 bytes per pixel
		// instead of 4, and images are downsampled by integer factors and cached on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_list)
				.showImageForEmptyUri(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.build();
		imageLoader = ImgLoaderUtil.getImageLoader();

	}

	public void addData(ArrayList<TakeoutFirstPageItem> list) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LanbeliaImageView imageView = (LanbeliaImageView) object;
		// The page view is pooled before it is detached so the next instantiateItem can reuse it.
		imageViews.addFirst(imageView);
		Log.e("eeeeeeeee", "destroyItem");
		container.removeView(imageView);
	}

	@Override
	public int getCount() {
		// Guards against setData having been given null.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LanbeliaImageView imageView;
		Log.e("eeeeeeeee", "instantiateItem");
		// New views are built only when the pool is empty; for example, after two pages have been
		// destroyed, the next two pages reuse those views before any new one is created.
		if (imageViews.isEmpty()) {
			imageView = new LanbeliaImageView(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = imageViews.removeLast();
		}
		// Loading into a reused view replaces the cover it showed before.
		imageLoader.displayImage(list.get(position).cover, imageView, options,
				new AnimateFirstDisplayListener());
		// The click reads the list field when tapped, so after setData it looks up the position in
		// the current list.
		imageView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, DetailDeliveryShopActivity.class);
				i.putExtra("shop_id", list.get(position).shopid);
				activity.startActivity(i);
			}
		});

		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself.
		return view == object;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy.
	 */
	public void setData(ArrayList<TakeoutFirstPageItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
