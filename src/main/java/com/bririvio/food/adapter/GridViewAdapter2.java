/*
 * Backs an image-picker grid of up to nine chosen images followed by a "take photo" cell.
 * getItemViewType gives type 0 to the position just past the data, and getView inflates that cell
 * fresh from item_takephoto_view each time. The other cells reuse a holder and show either the
 * stored bitmap of a new image or, for an image from editing, its URL through the image loader.
 * setData replaces the contents with the elements of the given list.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.bean.ImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class GridViewAdapter2 extends BaseAdapter {

	private ArrayList<ImageData> datas;
	private LayoutInflater mInflater;
	private Context context;
	private DisplayImageOptions options;

	public GridViewAdapter2(Context context) {
		mInflater = LayoutInflater.from(context);
		datas = new ArrayList<ImageData>();
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_list)
				.showStubImage(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.build();
	}

	// One extra cell for the "take photo" item until nine images are present
	@Override
	public int getCount() {

		// With 3 images the count is 4 and position 3 is the take-photo cell; with 9 images the
		// count stays 9 and there is no such cell.
		return datas.size() == 9 ? datas.size() : datas.size() + 1;
	}

	@Override
	public Object getItem(int position) {

		// The take-photo position returns null instead of an item.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// With nine images no position reaches datas.size(), so no type 0 cell appears.
		if (position == datas.size()) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	private View lastView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == 0) {
			// Not recycled: convertView is ignored for this type and a new view is inflated each
			// time.
			lastView = View.inflate(context, R.layout.item_takephoto_view, null);
			return lastView;
		} else {
			ImageData data = datas.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_row2, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.cover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// New images already carry a bitmap; images from editing are loaded by URL, with
			// default_list as both stub and fallback.
			if (!data.isFromEdit()) {
				holder.imageView.setImageBitmap(datas.get(position).getBitmap());
			} else {
				ImgLoaderUtil.getImageLoader().displayImage(data.getUrl(),
						holder.imageView, options,
						new AnimateFirstDisplayListener());
			}

			return convertView;
		}
	}

	public void setData(ArrayList<ImageData> aDatas) {
		// A null list is ignored and the current images stay; otherwise the elements are copied
		// into datas, so later changes to the aDatas list itself don't reach the grid.
		if (aDatas != null) {
			datas.clear();
			datas.addAll(aDatas);
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
