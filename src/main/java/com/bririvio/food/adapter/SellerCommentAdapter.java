/*
 * Binds seller comments to inflated rows, with the looked-up views cached in a ViewHolder on each
 * row's tag. setData replaces the list and notifies the view. getView fills in the name, the
 * creation time as formatted by TimeTools, and the text, then loads the avatar through the shared
 * image loader using options built once in the constructor.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.bean.Comment;
import com.bririvio.personal.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Comments under a recommendation on the seller detail screen: avatar, name, time and text.
 */
public class SellerCommentAdapter extends BaseAdapter {
	private ArrayList<Comment> list;
	private Activity context;
	private DisplayImageOptions options;

	public SellerCommentAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<Comment>();
		// Every row shares these options: the default avatar is the placeholder and the empty-URI
		// image, the disc cache is enabled, RGB_565 uses two bytes per pixel, and large images are
		// downsampled by a whole-number factor.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Replaces the shown comments.
	 */
	public void setData(ArrayList<Comment> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false takes the row's layout params from the list without
			// attaching the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seller_comment, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.item_seller_touxiangiv);
			holder.name = (TextView) convertView.findViewById(R.id.item_seller_nametv);
			holder.time = (TextView) convertView.findViewById(R.id.item_seller_timetv);
			holder.comment = (TextView) convertView.findViewById(R.id.item_seller_commenttv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = list.get(position);
		holder.name.setText(comment.username);
		holder.time.setText(TimeTools.getNewTimeString(context, comment.createtime));
		holder.comment.setText(comment.content);
		if (!TextUtils.isEmpty(comment.avatarurl) && URLUtil.isHttpUrl(comment.avatarurl)) {
			ImgLoaderUtil.getImageLoader().displayImage(comment.avatarurl, holder.avatar, options,
					new AnimateFirstDisplayListener());
		} else {
			// The default is set explicitly so that a recycled row never keeps the previous
			// commenter's avatar while it is on screen.
			holder.avatar.setImageResource(R.drawable.default_avatar);
		}
		return convertView;
	}

	/**
	 * The holder is filled once at inflation, so binding a reused row does no view lookups.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView comment;
	}
}
