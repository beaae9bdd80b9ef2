/*
 * A single reply row shown under a comment. It inflates item_eatgroup_detail_recommend_item into
 * this LinearLayout and fills the number, name, content and relative time from a CommentItemChild.
 * The avatar view is public so the parent row can load its image directly; recycle and reload are
 * forwarded to that image view.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.PublicUtils;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.bean.CommentItemChild;

public class EatGroupDetailRecommendItemReplyView extends LinearLayout{
	private TextView number,name,content,createtime,content_leftview;
	public LanbeliaImageView itotemimageview2;
	private Context context;

	public EatGroupDetailRecommendItemReplyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_eatgroup_detail_recommend_item, this, false);
		addView(view);
		number = (TextView) view.findViewById(R.id.number);
		name = (TextView) view.findViewById(R.id.name);
		content = (TextView) view.findViewById(R.id.content);
		content_leftview = (TextView) view.findViewById(R.id.content_leftview);		
		createtime = (TextView) view.findViewById(R.id.time);
		itotemimageview2 = (LanbeliaImageView) view.findViewById(R.id.itotemimageview2);
		itotemimageview2.setDefault(R.drawable.default_avatar);
	}

	public void recycle() {
		itotemimageview2.recycle(true);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}

	public void reload() {
		itotemimageview2.reload(false);
	}

	public void setData(CommentItemChild data , int num) {
		// num 0 hides the counter; any other value is shown and also reveals content_leftview.
		if(num == 0){
			number.setVisibility(View.GONE);
		} else {
			number.setText(""+num);
			content_leftview.setVisibility(View.VISIBLE);
		}
		name.setText(data.username);
		content.setText(data.content);
		long time;
		try {
			time =Long.parseLong(data.createtime);
			// createtime is in seconds and currentTimeMillis is in milliseconds, so this gives
			// elapsed seconds. For example, createtime "1000" at 1,060,000 ms yields 60. A missing
			// or non-numeric value throws and leaves the time blank.
			long day_time = (System.currentTimeMillis() - time*1000)/1000;
			createtime.setText(PublicUtils.getnewTime(day_time));
		} catch (Exception e) {
			createtime.setText("");
		}
		
	}
}
