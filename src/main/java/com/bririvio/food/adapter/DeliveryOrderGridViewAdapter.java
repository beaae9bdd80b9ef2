/*
 * Renders a grid of delivery orders with the ViewHolder pattern. Each cell shows the shop name,
 * the speed and taste scores, the total price, the creation time and a cover image from the shared
 * image loader. Orders whose is_comment ends in "1" show their scores; the others hide them and
 * show a review button that opens a RecommentDialog for that order. When the dialog closes, the
 * host activity is refreshed if it is a MyDeliveryOrderActivity. The constructor keeps the
 * caller's list itself, so the caller's later changes appear after the next notify.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.RefushAllData;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.activity.MyDeliveryOrderActivity;
import com.bririvio.food.bean.DeliveryOrder;
import com.bririvio.food.view.RecommentDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class DeliveryOrderGridViewAdapter extends BaseAdapter {

	private ArrayList<DeliveryOrder> data;
	private Activity context;
	private LayoutInflater mInflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DeliveryOrderGridViewAdapter(Activity context,
			ArrayList<DeliveryOrder> data) {
		this.context = context;
		this.data = data;

		mInflater = LayoutInflater.from(context);

		imageLoader = ImgLoaderUtil.getImageLoader();
		// pic_wjz is both the stub shown while loading and the fallback when the cover URL is
		// empty; images are cached on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.pic_wjz)
				.showStubImage(R.drawable.pic_wjz)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	private static class ViewHolder {
		ImageView imageview, iv_ping;
		TextView mtexttaste, mtextdishname, mtextspeed, mtextprice, mtexttime;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public DeliveryOrder getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout attributes on the item layout's root element are not
			// applied here.
			convertView = mInflater.inflate(R.layout.delivery_grelly_item, null);
			holder.mtextdishname = (TextView) convertView
					.findViewById(R.id.dishname);
			holder.mtextspeed = (TextView) convertView
					.findViewById(R.id.tv_speed);
			holder.mtexttaste = (TextView) convertView
					.findViewById(R.id.tv_taste);
			holder.mtextprice = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.mtexttime = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.iv_order);
			holder.iv_ping = (ImageView) convertView.findViewById(R.id.lv_ping);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DeliveryOrder order = getItem(position);
		holder.mtextdishname.setText(order.shopsname);
		// The scores get fixed labels around them; for example, speed 4 is shown as "速度4分".
		holder.mtextspeed.setText("速度" + order.speed + "分");
		holder.mtexttaste.setText("口味" + order.taste + "分");
		holder.mtextprice.setText(order.totalprice + "元");
		holder.mtexttime.setText(order.createtime);

		// The loader shows pic_wjz in place of a null or empty cover.
		imageLoader.displayImage(order.cover, holder.imageview, options,
				new AnimateFirstDisplayListener());
		// is_comment must not be null; because endsWith is used, any value ending in "1", such as
		// "11", counts as reviewed.
		if (order.is_comment.endsWith("1")) {
			holder.iv_ping.setVisibility(View.GONE);
			holder.mtextspeed.setVisibility(View.VISIBLE);
			holder.mtexttaste.setVisibility(View.VISIBLE);
		} else {
			holder.iv_ping.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space of the hidden scores, so cells keep the
			// same size in both states.
			holder.mtextspeed.setVisibility(View.INVISIBLE);
			holder.mtexttaste.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on each bind, so in a recycled cell the button always targets the
		// order shown now.
		holder.iv_ping.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The commit hook is overridden with an empty body, so only the dismiss listener
				// below acts once the dialog is done.
				RecommentDialog dialog = new RecommentDialog(context, order.id) {

					@Override
					public void setCommitListener(RecommentDialog dialog) {
					}
				};
				dialog.show();
				// Set after show(); it still fires, because dismissal only comes later.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface v) {
						// Only a MyDeliveryOrderActivity host is refreshed, through its
						// RefushAllData refush method; other hosts get no refresh.
						if (context instanceof MyDeliveryOrderActivity) {
							((RefushAllData) context).refush();
						}
					}

				});
			}
		});
		return convertView;
	}
}
