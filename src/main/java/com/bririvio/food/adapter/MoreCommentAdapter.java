/*
 * Shows the member's comments as rows: addList fills and refreshes the list, and getView binds one
 * Comment per row. Each inflated row keeps its looked-up views in an ItemView stored as its tag,
 * so a recycled row skips the view lookups.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.Comment;
import com.bririvio.personal.util.TimeTools;

import java.util.ArrayList;

/**
 * The member's own shop comments. It starts empty and is filled only through addList.
 */
public class MoreCommentAdapter extends BaseAdapter {
	ArrayList<Comment> beanList;

	Context context;

	public MoreCommentAdapter(Context context) {
		this.context = context;
		beanList = new ArrayList<Comment>();
	}

	/**
	 * Clears first only when isClear is true, so false appends a further page. It then calls
	 * notifyDataSetChanged so the list redraws. ArrayList.addAll throws NullPointerException on a
	 * null list.
	 */
	public void addList(ArrayList<Comment> list, boolean isClear) {
		if (isClear) {
			beanList.clear();
		}
		beanList.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Comment getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		Comment bean = beanList.get(position);
		// A new row is inflated and its holder is filled once. A recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_food_grid, null);
			itemView.textName = (TextView) convertView.findViewById(R.id.comment_shop_nick);
			itemView.textContent = (TextView) convertView.findViewById(R.id.comment_shop_context);
			itemView.textTime = (TextView) convertView.findViewById(R.id.comment_shop_time);
			itemView.textShopName = (TextView) convertView.findViewById(R.id.comment_shop_name);
			itemView.textPrice = (TextView) convertView.findViewById(R.id.comment_shop_price);
			itemView.ratingFood = (RatingBar) convertView.findViewById(R.id.comment_shop_ratingbar);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// Every field is rewritten on each bind so a recycled row keeps nothing from its previous
		// comment. The shop name comes from the comment's title.
		itemView.textName.setText(bean.username);
		itemView.textShopName.setText(bean.title);
		// cost is shown as is after the yuan sign, e.g. "35" becomes "￥35".
		itemView.textPrice.setText("￥" + bean.cost);
		itemView.textContent.setText(bean.content);
		// star must parse as a number.
		itemView.ratingFood.setRating(Float.valueOf(bean.star));
		itemView.textTime.setText(TimeTools.getNewTimeString(context, bean.createtime));
		return convertView;
	}

	/**
	 * Holds a row's views so that getView can rebind them without looking them up again.
	 */
	class ItemView {
		TextView textPrice;
		TextView textName;
		TextView textShopName;
		TextView textTime;
		TextView textContent;
		RatingBar ratingFood;
	}
}
