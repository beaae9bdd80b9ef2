/*
 * Shows food comments as rows with the commenter, shop title, price, text, star rating and a
 * relative time. An internal list starts empty and is filled by addList, which either replaces or
 * extends it and then redraws. getView inflates item_food_grid once per row and reuses it through
 * an ItemView holder kept in the tag.
 */
package com.bririvio.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.FoodComment;
import com.bririvio.personal.util.TimeTools;

import java.util.ArrayList;

public class MoreCommentAdapter extends BaseAdapter {
	ArrayList<FoodComment> beanList;

	Context context;

	public MoreCommentAdapter(Context context) {
		this.context = context;
		beanList = new ArrayList<FoodComment>();
	}
	
	/**
	 * Old items are cleared only when isClear is true and list is non-null. After that, list is
	 * appended and the view is told to redraw.
	 */
	public void addList(ArrayList<FoodComment> list,boolean isClear){
		if(isClear&&list!=null){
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
	public FoodComment getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		FoodComment bean = beanList.get(position);
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_food_grid, null);
			itemView.textName = (TextView) convertView
					.findViewById(R.id.comment_shop_nick);
			itemView.textContent = (TextView) convertView
					.findViewById(R.id.comment_shop_context);
			itemView.textTime = (TextView) convertView
					.findViewById(R.id.comment_shop_time);
			itemView.textShopName = (TextView) convertView
					.findViewById(R.id.comment_shop_name);
			itemView.textPrice = (TextView) convertView
					.findViewById(R.id.comment_shop_price);
			itemView.ratingFood=(RatingBar) convertView.findViewById(R.id.comment_shop_ratingbar);
			convertView.setTag(itemView);
			} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.textName.setText(bean.username);
		itemView.textShopName.setText(bean.title);
		// The fullwidth yen sign is put before the cost, so a cost of 25 shows as "￥25".
		itemView.textPrice.setText("￥" + bean.cost);
		itemView.textContent.setText(bean.content);
		itemView.ratingFood.setRating(Float.valueOf(bean.star));
		// The relative time text is built by TimeTools from createtime, using the context for its
		// strings.
		itemView.textTime.setText(TimeTools.getNewTimeString(context, bean.createtime));
		return convertView;
	}
	/**
	 * Holds the child views found at inflation, so later binds skip findViewById.
	 */
	class ItemView {
		TextView textPrice;
		TextView textName;
		TextView textShopName;
		TextView textTime;
		TextView textContent;
		ImageView imageFood;
		ImageView line;
		RatingBar ratingFood;
	}

}
