package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.bririvio.food.bean.ImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-size, zoomable pages of the photos picked for a recommendation. A photo already on the
 * server (being edited) loads from its URL, a local one from its file, or else shows its bitmap.
 */
public class PreviewAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ImageData> datas;
	private DisplayImageOptions options;

	public PreviewAdapter(Context context, ArrayList<ImageData> datas) {
		this.context = context;
		// A copy, so removing from the caller's list does not change this adapter's count behind
		// the pager's back.
		this.datas = new ArrayList<ImageData>(datas);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty)
				.showImageForEmptyUri(R.drawable.empty)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Replaces the photos and rebuilds the pages.
	 */
	public void setdata(ArrayList<ImageData> datas) {
		this.datas = new ArrayList<ImageData>(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after a change, since a deletion shifts every later photo.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		ImageData data = datas.get(position);
		if (data.isFromEdit()) {
			ImgLoaderUtil.getImageLoader().displayImage(data.getUrl(), photoView, options);
		} else if (!TextUtils.isEmpty(data.getPath())) {
			ImgLoaderUtil.getImageLoader().displayImage("file://" + data.getPath(), photoView, options);
		} else {
			photoView.setImageBitmap(data.getBitmap());
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
