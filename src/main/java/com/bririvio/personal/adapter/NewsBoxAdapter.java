/*
 * Lists message-box entries. Unread ones get a bold style and read ones get normal gray text, and
 * an arrow icon appears depending on the message type. A row is inflated from item_newsbox once
 * and reused through a ViewHolder kept in the view's tag. Each bind sets the message text and its
 * formatted time.
 */
package com.bririvio.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.util.TimeTools;

import java.util.List;

/**
 * 消息盒子适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class NewsBoxAdapter extends BaseAdapter {

	private List<MessageBean> mData;
	private Context mContext;

	public NewsBoxAdapter(Context context, List<MessageBean> data) {
		this.mContext = context;
		this.mData = data;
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

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_newsbox, null);

			viewHolder.content = (TextView) convertView
					.findViewById(R.id.newsbox_content_name);
			viewHolder.farrow_img=(ImageView) convertView.findViewById(R.id.farrow_img);
			viewHolder.newsbox_time=(TextView) convertView.findViewById(R.id.newsbox_time);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		MessageBean bean = mData.get(position);
		// A null entry returns the row unchanged, so a recycled row still shows its previous
		// message.
		if (bean != null) {
			
			// isnew 1 uses the bold style and 0 the normal gray style. Any other value leaves
			// whatever styling the recycled row already had.
			if (bean.getIsnew() == 1) {
				viewHolder.content.setTextAppearance(mContext, R.style.newsbox_font);
				// Fake bold is set on the paint as well as through the style. The other branch
				// clears it, so a recycled row does not stay bold.
				viewHolder.content.getPaint().setFakeBoldText(true);// 加粗
				
			} else if (bean.getIsnew() == 0) {
				viewHolder.content.setTextAppearance(mContext, R.style.newsbox_font_normal);
				viewHolder.content.getPaint().setFakeBoldText(false);// 不加粗
				// The color is applied after setTextAppearance, because a later setTextAppearance
				// call would replace it.
				viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.color_gray));
				
			}
			// Type 0 hides the arrow and removes its space, and every other type shows it. Both
			// states are set explicitly because rows are recycled.
			if(bean.getType()==0){
				viewHolder.farrow_img.setVisibility(View.GONE);
			}else {
				viewHolder.farrow_img.setVisibility(View.VISIBLE);
			}
			viewHolder.content.setText(bean.getMessage());		
			viewHolder.newsbox_time.setText(TimeTools.getPublishDate(bean.getDateline()));

		}
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView newsbox_time;
		ImageView farrow_img;
	}
	
}
