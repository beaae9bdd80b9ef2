package com.bririvio.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Comment;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.util.TimeTools;

import java.util.List;

/**
 * Comments on news: the commenter's avatar and name, the news title, the comment and its time.
 */
public class NewsCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> mData;
	private AsyncImageLoader mLoader;

	/**
	 * The given list itself is kept; the caller fills it and calls notifyDataSetChanged.
	 */
	public NewsCommentAdapter(Context context, List<Comment> data) {
		this.mContext = context;
		this.mData = data;
		mLoader = AsyncImageLoader.getInstance();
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
			convertView = View.inflate(mContext, R.layout.news_item_comments, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.comment_name);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Comment comment = mData.get(position);
		// The default avatar is set first, so a recycled row never shows the previous one.
		viewHolder.avatar.setImageResource(R.drawable.unlogin_default_avatar);
		if (!TextUtils.isEmpty(comment.getAvatarurl())) {
			mLoader.getAvatarImage(mContext, comment.getAvatarurl(), viewHolder.avatar);
		}
		viewHolder.name.setText(comment.getUsername());
		viewHolder.title.setText(comment.getTitle());
		viewHolder.content.setText(comment.getContent());
		viewHolder.time.setText(TimeTools.getNewTimeString(mContext, comment.getCreatetime()));
		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView title;
		TextView content;
		TextView time;
	}
}
