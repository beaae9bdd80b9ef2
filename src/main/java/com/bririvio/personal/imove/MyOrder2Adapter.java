/*
 * List adapter for orders. Each MyOrderBean row shows its first ticket's movie, cinema, hall and
 * play time, plus a countdown from the creation time when number is 2. A row's delete flag toggles
 * between states 1 and 2 to show or hide a delete button. Pressing that button starts a worker
 * thread that calls "close_order" for the order id, with SHOW_DIALOG and STOP_DIALOG sent to the
 * caller's handler around the request. The adapter's own handler then removes the row on success
 * or shows errorStr as a toast on failure.
 */
package com.bririvio.personal.imove;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.MyOrderBean;
import com.bririvio.personal.network.BririVioRequest;
import com.bririvio.personal.util.ToastUtil;
import com.bririvio.personal.widget.CountdownTextView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyOrder2Adapter extends BaseAdapter {
	private final int RESULT_OK_A = 0x11;
	private final int RESULT_FAIL_A = 0x12;
	private final int DELETE_OK = 0x13;
	private String errorStr;
	private Context mContext;
	private List<MyOrderBean> datas;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Only the value 2 turns on the countdown view in the rows.
	 */
	private int number;
	private Handler myHandler;
	/**
	 * Besides keeping its arguments, the constructor configures the shared ImageLoader singleton
	 * with a three-thread pool and a 1.5 MB memory cache. It also builds display options that show
	 * the placeholder drawable for empty image URIs and cache images on disc.
	 */
	public MyOrder2Adapter(Context context, List<MyOrderBean> datas,int number,Handler myHandler) {
		mContext = context;
		this.datas = datas;
		this.myHandler = myHandler;
		this.number = number;

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(1500000) // 1.5 Mb
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		ImageLoader.getInstance().init(config);
		// initialize image config
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.layout_video_summary2)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_myorder_item2, null);
			holder = new ViewHolder();
			holder.imavMovieTicket = (ImageView) convertView
					.findViewById(R.id.imavMovieTicket);
			holder.name = (TextView) convertView.findViewById(R.id.tvRight1);
			holder.tvRight2 = (TextView) convertView.findViewById(R.id.tvRight2);
			holder.imavDeleteFlag = (ImageView) convertView
					.findViewById(R.id.imavDeleteFlag);
			holder.deleBtn = (Button) convertView.findViewById(R.id.btnDelete);
			holder.timeTv = (CountdownTextView) convertView.findViewById(R.id.daojishi_tv);
			// Countdown visibility is set only when a row is inflated; because number does not
			// change for the adapter's life, recycled rows still have the right setting.
			if(number ==2){
				holder.timeTv.setVisibility(View.VISIBLE);
			}else{
				holder.timeTv.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imavMovieTicket.setBackgroundResource(R.drawable.layout_video_summary2);
		MyOrderBean movie = datas.get(position);
		holder.name.setText(movie.getTicket().get(0).getMoviename());
		String str = setTextStr(movie);
		holder.tvRight2.setText(str);
		imageLoader.displayImage(movie.getMovie_cover(), holder.imavMovieTicket, options);
		if(number ==2){
			holder.timeTv.setTime(movie.getCreatetime());
			holder.timeTv.start();
		}
		/**
		 * for delete
		 */
		if (movie.getShowDeleTag() == 0) {
			holder.imavDeleteFlag.setVisibility(View.GONE);
		} 
		else if(1==movie.getShowDeleTag()){
			
			holder.imavDeleteFlag.setVisibility(View.VISIBLE);
			holder.imavDeleteFlag.setBackgroundResource(R.drawable.left_delete_h);
			setOnClik(holder.imavDeleteFlag,position);
		}
		else if(2 ==movie.getShowDeleTag()){
			
			holder.imavDeleteFlag.setVisibility(View.VISIBLE);
			holder.imavDeleteFlag.setBackgroundResource(R.drawable.left_delete_v);
			setOnClik(holder.imavDeleteFlag,position);
		}
		// The delete button follows the bean's showDeleBT flag, which setOnClik sets to true along
		// with tag 2 and to false along with tag 1.
		if(movie.isShowDeleBT()){
			holder.deleBtn.setVisibility(View.VISIBLE);
			holder.deleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// notifyDataSetChanged runs at once, before the close request finishes; the
					// row leaves the list only when DELETE_OK arrives.
					toCloseOrder(position);
					notifyDataSetChanged();
				}
			});
			
		}else {
			holder.deleBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		TextView name;
		TextView tvRight2;
		ImageView imavMovieTicket;
		ImageView imavDeleteFlag;
		ImageView isRefund;
		CountdownTextView timeTv;
		Button deleBtn;

	}

	/**
	 * The toggle works by position: a click on a row in state 1 moves it to 2 and shows its delete
	 * button, a click in state 2 moves it back to 1 and hides the button, and the list is then
	 * redrawn.
	 */
	private void setOnClik(View view,final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(1 ==datas.get(position).getShowDeleTag()){
					datas.get(position).setShowDeleTag(2);
					datas.get(position).setShowDeleBT(true);
				}else if(2 ==datas.get(position).getShowDeleTag()){
					datas.get(position).setShowDeleTag(1);
					datas.get(position).setShowDeleBT(false);
				}
				
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Builds three lines from the first ticket: cinema and hall separated by two tabs, then the
	 * formatted play time, then the ticket count between fixed text. With a null or empty ticket
	 * list it returns empty text.
	 */
	private String setTextStr(MyOrderBean movie) {
		StringBuilder sb = new StringBuilder();
		if(movie.getTicket() != null && movie.getTicket().size()>0){
			sb.append(movie.getTicket().get(0).getCinemaname());
			sb.append("\t\t");
			sb.append(movie.getTicket().get(0).getHallname());
			sb.append("\n");
			String date = getDate(movie.getTicket().get(0).getPlaytime());
			sb.append(date);
			sb.append("\n");
			sb.append("共 ");
			sb.append(movie.getTicket().size());
			sb.append(" 张");
		}
		return sb.toString();
	}
	
	/**
	 * The play time is in seconds, so it is multiplied by 1000 to get milliseconds; for example,
	 * 1,000,000,000 becomes 1,000,000,000,000. The result is formatted in the device's time zone
	 * with an unpadded hour.
	 */
	private String getDate(long timeNow){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeNow*1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm");
		return format.format(cal.getTime());
	}
	/**
	 * Created on the adapter's thread, so datas is changed and the toast is shown there rather
	 * than on the worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELETE_OK:
				// arg1 holds the position captured when the delete button was pressed, and
				// remove(int) uses it as an index.
				datas.remove(msg.arg1);
				notifyDataSetChanged();
				break;
				
			case RESULT_FAIL_A:
				ToastUtil.shortToast(mContext, errorStr);
				break;

			}
		}

	};
	private void toCloseOrder(final int position){

		new Thread() {
			@Override
			public void run() {
				// The dialog goes through the caller's handler, which must handle ImovieHandler's
				// SHOW_DIALOG and STOP_DIALOG codes; STOP_DIALOG is sent from the finally block
				// even when the request throws.
				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				params.add(new BasicNameValuePair("orderid", datas.get(position).getOrderid()));
				try {
					BririVioRequest request = new BririVioRequest(mContext);
					String result = request.getJSON(params, "close_order");
					// A reply counts as success only when its integer "result" is 1; any other
					// value, unparsable JSON or a missing key leads to the failure toast.
					JSONObject jsonObject = new JSONObject(result);
					int signIn = jsonObject.getInt("result");
					if (signIn == 1) {
						Message msg = Message.obtain();
						msg.what = DELETE_OK;
						msg.arg1 = position;
						mHandler.sendMessage(msg);
					}else{
						// errorStr is set on the worker thread before the message is posted, so
						// the handler reads it afterwards.
						errorStr = "删除失败";
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}
				} catch (Exception e) {
					errorStr = "删除失败";
					mHandler.sendEmptyMessage(RESULT_FAIL_A);
					e.printStackTrace();
				} finally {
					myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			}
		}.start();	
	}
	
	}
