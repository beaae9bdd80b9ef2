/*
 * Shows expired coupons in item_coupons rows: image, name, consume code and validity range. Every
 * row carries the overdue badge. A row is inflated once, its child views go into a ViewHolder
 * stored as the tag, and each getView call refills them for the coupon at that position. addData
 * appends to the list the caller passed in and redraws.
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

public class OverdueCouponsAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Coupons> mData;
	private AsyncImageLoader mLoader;
	public OverdueCouponsAdapter(Context context, ArrayList<Coupons> data){
		this.mContext=context;
		this.mData=data;
		mLoader = AsyncImageLoader.getInstance();
	}
	
	/**
	 * Empty or null batches are dropped without a redraw. Otherwise the items are added to the end
	 * of the caller's list, which this adapter reads.
	 */
	public void addData(ArrayList<Coupons> data){
		if(data!=null && data.size()>0){
			this.mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_coupons, null);
			
			viewHolder=new ViewHolder();
			viewHolder.image=(ImageView) convertView.findViewById(R.id.coupons_image);
			viewHolder.name=(TextView) convertView.findViewById(R.id.coupons_name);
			viewHolder.code=(TextView) convertView.findViewById(R.id.coupons_code);
			viewHolder.time=(TextView) convertView.findViewById(R.id.coupons_time);
			viewHolder.userImage = (ImageView) convertView.findViewById(R.id.coupons_used);
			// Applied only when the row is created, because every row here shows the overdue badge
			// and recycling keeps it.
			viewHolder.userImage.setBackgroundResource(R.drawable.overdue_image);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Coupons coupons=mData.get(position);
		// The default coupon picture is set as the image source on each bind, so a reused row
		// shows it until this coupon's image is requested.
		viewHolder.image.setImageResource(R.drawable.coupons_image);
		if(coupons!=null){
			String image = coupons.getImage();
			// Without an image path, the default picture stays.
			if(!TextUtils.isEmpty(image)){
				mLoader.getImageItem(mContext, image, viewHolder.image);
			}
			
			viewHolder.name.setText(coupons.getName());
			viewHolder.code.setText(mContext.getString(R.string.txt_number)+coupons.getConsumecode());
			
			// Turns seconds into milliseconds using long math. For example, 1,700,000,000 s
			// becomes 1,700,000,000,000 ms.
			long startTime=coupons.getStarttime()*1000L;
			long expireTime=coupons.getExpiretime()*1000L;
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			String startDate=sdf.format(new Date(startTime));
			String expireDate=sdf.format(new Date(expireTime));
			
			// Start date, txt_to text and expiry date, each rendered as yyyy-MM-dd in the default
			// time zone.
			String dateTime=startDate+mContext.getString(R.string.txt_to)+expireDate;
			viewHolder.time.setText(dateTime);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView code;
		TextView name;
		TextView time;
//		是否过期图标
		ImageView userImage;
	}
	
}
