package com.bririvio.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Comment;
import com.bririvio.personal.util.TimeTools;

import java.util.List;

/**
 * The member's own culture comments: the title commented on, the comment and its time.
 */
public class CultureCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> mData;

	/**
	 * The given list itself is kept; the caller fills it and calls notifyDataSetChanged.
	 */
	public CultureCommentAdapter(Context context, List<Comment> data) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.culture_item_comments, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_conent);
			viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Comment comment = mData.get(position);
		viewHolder.title.setText(comment.getTitle());
		viewHolder.content.setText(comment.getContent());
		viewHolder.time.setText(TimeTools.getNewTimeString(mContext, comment.getCreatetime()));
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
	}
}
