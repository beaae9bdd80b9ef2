/*
 * Supplies list rows for one group of orders. Each row shows the first ticket's movie name, a
 * summary built by setTextStr, and the movie cover loaded through Universal Image Loader. mStatus,
 * fixed at construction, picks an extra widget: a countdown for status 2 and a refund badge for
 * statuses 1 and 4. The constructor also configures and initialises the process-wide ImageLoader.
 */
package com.bririvio.personal.imove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.MyOrderBean;
import com.bririvio.personal.widget.CountdownTextView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private List<MyOrderBean> datas;
	private DisplayImageOptions options;
	/**
	 * Only 1, 2 and 4 add behaviour; any other status shows the common fields alone.
	 */
	private int mStatus = -1;

	public MyOrderAdapter(Context context, List<MyOrderBean> datas, int status) {
		this.context = context;
		this.datas = datas;
		this.mStatus = status;

		// The configuration uses three loader threads at priority NORM_PRIORITY - 2 (that is, 3),
		// a memory cache of 1,500,000 bytes, one cached size per image, and MD5-hashed file names
		// on disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(1500000)
				// 1.5 Mb
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();

		// getInstance returns a singleton, so this init applies to every user of ImageLoader in
		// the process.
		ImageLoader.getInstance().init(config);

		// An empty URI shows the placeholder drawable; images are cached on disk and scaled
		// exactly to the view.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.layout_video_summary2)
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Field initialisers run before the constructor body, so this holds the same singleton that
	 * the constructor initialises.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Takes seconds since the epoch and multiplies by 1000 in long arithmetic. The result is
	 * formatted in the default time zone, and "H" does not pad the hour, so the time reads 9:05,
	 * not 09:05.
	 */
	private String getDate(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm");
		return sdf.format(calendar.getTime());
	}

	/**
	 * Builds three lines from the first ticket: cinema and hall separated by two tabs, the play
	 * time, then the ticket count. With three tickets the last line is "共 3 张". A null or empty
	 * ticket list gives an empty string.
	 */
	private String setTextStr(MyOrderBean bean) {
		StringBuilder sb = new StringBuilder();
		if (bean.getTicket() != null && bean.getTicket().size() > 0) {
			sb.append(bean.getTicket().get(0).getCinemaname()).append("\t\t")
					.append(bean.getTicket().get(0).getHallname()).append("\n");
			sb.append(getDate(bean.getTicket().get(0).getPlaytime()))
			        .append("\n");
			sb.append("共 ").append(bean.getTicket().size()).append(" 张");
		}
		return sb.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_myorder_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imavMovieTicket = (ImageView) convertView
					.findViewById(R.id.imavMovieTicket);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tvRight1);
			viewHolder.tvRight2 = (TextView) convertView.findViewById(R.id.tvRight2);

			// The status-specific views are looked up and made visible only when a row is first
			// inflated; recycled rows keep them because mStatus never changes.
			if(mStatus == 2) {
				viewHolder.timeTv = (CountdownTextView) convertView
						.findViewById(R.id.daojishi_tv);
				viewHolder.timeTv.setVisibility(View.VISIBLE);
			}
			else if(mStatus == 1 || mStatus == 4) {
				viewHolder.isRefund = (ImageView) convertView
						.findViewById(R.id.isrefund_iv);
				viewHolder.isRefund.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The movie name is taken from the first ticket in the order.
		MyOrderBean mbb = datas.get(position);
		viewHolder.name.setText(mbb.getTicket().get(0).getMoviename());
		viewHolder.tvRight2.setText(setTextStr(mbb));
		imageLoader.displayImage(mbb.getMovie_cover(), viewHolder.imavMovieTicket, options);
		if (mStatus == 1) {
			// Status 1 chooses the badge from mtxstatus: 0 shows item_myorder_ing, 9 shows
			// item_myorder_ok, and any other value hides the badge.
			if (mbb.getMtxstatus() == 0) {
				viewHolder.isRefund.setVisibility(View.VISIBLE);
				viewHolder.isRefund.setBackgroundResource(R.drawable.item_myorder_ing);
			} else if (mbb.getMtxstatus() == 9) {
				viewHolder.isRefund.setVisibility(View.VISIBLE);
				viewHolder.isRefund.setBackgroundResource(R.drawable.item_myorder_ok);
			} else {
				viewHolder.isRefund.setVisibility(View.GONE);
			}

		} else if (mStatus == 2) {
			// Each bind resets the countdown to this order's createtime and starts it again.
			viewHolder.timeTv.setTime(mbb.getCreatetime());
			viewHolder.timeTv.start();
		} else if (mStatus == 4) {
			// Status 4 chooses the badge from isrefund. Any value other than 0 or 1 leaves
			// whatever background the recycled row last had.
			if(mbb.getIsrefund() == 0) {
				viewHolder.isRefund.setBackgroundResource(R.drawable.item_myorder_no_refund);
			}
			else if (mbb.getIsrefund() == 1) {
				viewHolder.isRefund.setBackgroundResource(R.drawable.item_myorder_refunded);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the lookups for one row. isRefund and timeTv stay null unless the adapter's status
	 * set them.
	 */
	class ViewHolder {
		TextView name;
		TextView tvRight2;
		ImageView isRefund;
		ImageView imavMovieTicket;
		CountdownTextView timeTv;
	}
}
