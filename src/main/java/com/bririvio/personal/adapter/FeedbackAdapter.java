/*
 * Binds feedback messages to chat-style rows in a ListView. A message whose isComMeg() is true
 * gets the left-side admin layout, and any other message gets the right-side user layout.
 * getItemViewType and getViewTypeCount report these two row kinds, so the list only hands getView
 * a recycled row of the same kind. Each bind then refills the send time and the text through the
 * ViewHolder stored in the row's tag.
 */
package com.bririvio.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.FeedbackMsgBean;
import com.bririvio.personal.util.TimeTools;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

	private static final String TAG = FeedbackAdapter.class.getSimpleName();
	private List<FeedbackMsgBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Row kinds returned by getItemViewType. They must stay in the range 0 to getViewTypeCount() -
	 * 1, so the values 0 and 1 fit the count of 2.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public FeedbackAdapter(Context context, List<FeedbackMsgBean> data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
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
	public int getItemViewType(int position) {
		FeedbackMsgBean entity = mData.get(position);

		if(entity.isComMeg()){
			return IMsgViewType.IMVT_COM_MSG;
		}else{
			return IMsgViewType.IMVT_TO_MSG;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedbackMsgBean entity = mData.get(position);
		boolean isComMeg = entity.isComMeg();

		ViewHolder viewHolder = null;
		// Inflation happens only for a fresh row. A recycled convertView already has the matching
		// left or right layout, because its view type equals this position's type.
		if (convertView == null) {
			if (!isComMeg) {
				convertView = mInflater.inflate(R.layout.feedback_msg_user_right, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.feedback_msg_admin_left, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMeg;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The dateline is parsed as a long before formatting, so a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		viewHolder.tvSendTime.setText(TimeTools.getPublishDate(Long.parseLong(entity.getDateline())));
		viewHolder.tvContent.setText(entity.getMessage());

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, or row recycling
		// mixes the left and right layouts.
		return 2;
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvContent;
		public boolean isComMsg = true;
	}
}
