/*
 * Feeds a list widget with coupon rows: each Coupons entry becomes one item_coupons row showing
 * its image, name, consume code and a start-to-expiry date range. The constructor keeps the
 * caller's list, addData appends to that same list and asks for a redraw, and getView recycles row
 * views through a ViewHolder kept in each view's tag. Images come from the shared AsyncImageLoader
 * instance, and one date formatter serves every row.
 */
package com.bririvio.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.util.AsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @Description:TODO(优惠券列表适配器)
 */
public class UsedCouponsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is kept by reference, so changes made to it outside show up after the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<Coupons> mData;
	private AsyncImageLoader mLoader;
	private SimpleDateFormat simpleDateFormat;

	/**
	 * @param context
	 * @param couponsList
	 */
	public UsedCouponsAdapter(Context context,
			ArrayList<Coupons> couponsList) {
		mContext = context;
		mData = couponsList;
		mLoader = AsyncImageLoader.getInstance();
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void addData(ArrayList<Coupons> data) {
		// Null or empty input is ignored, so no redraw is requested when nothing was added.
		if (data != null && data.size() > 0) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted ahead of a row.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout once and caches its child views in a holder; a recycled
		// row reuses that holder instead of looking the views up again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_coupons, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.coupons_image);
			holder.name = (TextView) convertView.findViewById(R.id.coupons_name);
			holder.code = (TextView) convertView
					.findViewById(R.id.coupons_code);
			holder.time = (TextView) convertView.findViewById(R.id.coupons_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupons item = mData.get(position);
		// Resetting to the placeholder first stops a recycled row from keeping the previous
		// coupon's picture when the URL is empty or while the new one loads.
		holder.image.setImageResource(R.drawable.coupons_image);
		if (item != null) {
			String url = item.getImage();
			if (!TextUtils.isEmpty(url)) {
				mLoader.getImageItem(mContext, url, holder.image);
			}
			holder.name.setText(item.getName());
			// The code line is the localized label followed directly by the consume code.
			holder.code.setText(mContext.getString(R.string.txt_number)+ item.getConsumecode());
			// times are stored in seconds
			long starttimeMillis= item.getStarttime()*1000L;
			// Example: expiretime 86400 becomes 86400000 milliseconds, the form Date expects.
			long expiretimeMillis= item.getExpiretime()*1000L;
			// The range is start date, localized separator, expiry date; endtime is not used here.
			String dateText=simpleDateFormat.format(new Date(starttimeMillis))+mContext.getString(R.string.txt_to)+simpleDateFormat.format(new Date(expiretimeMillis));
			holder.time.setText(dateText);
		}
		return convertView;
	}

	/**
	 * Holds the four child views of one row and is stored as that row view's tag.
	 */
	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView code;
		TextView time;
	}
}
