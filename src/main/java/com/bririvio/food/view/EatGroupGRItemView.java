/*
 * A card in the eat-group recommendation list showing title, reason, author, relative time,
 * address, like and comment counts, an own-post marker and a cover thumbnail. setData stores the
 * FoodieRecommandListItem that both click handlers later read, so it must run before the card is
 * tapped. Tapping the card opens the recommendation detail screen; tapping the like count opens
 * the list of users who liked it. recycle and reload are forwarded to the cover image.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.PublicUtils;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.activity.EatGroupDetailRecommentActivity;
import com.bririvio.food.activity.EatGroupPraiseActivity;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.personal.util.CacheObject;

public class EatGroupGRItemView extends LinearLayout {
	private TextView addressTv;
	private TextView countTv;
	public Activity context;
	private CHTListImageView touxiangIv;
	private TextView reasonTv;
	private TextView titleTv;
	private TextView usernameTv;
	private TextView timeTv;
	private TextView zanTv;
	private ImageView myIcon;
	private FoodieRecommandListItem item;

	public EatGroupGRItemView(Activity context) {
		super(context);
		this.context = context;
		initView();
		setListener();
	}

	/**
	 * Turns a JSON-escaped URL into a plain one and points it at the small variant: "img\/a.jpg"
	 * becomes "img/a_small.jpg". replace acts on every match, so a matching extension earlier in
	 * the path is rewritten too.
	 */
	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		url = url.replace(".jpg", "_small.jpg");
		url = url.replace(".gif", "_small.gif");
		url = url.replace(".png", "_small.png");
		return url;
	}

	private void initView() {
		View.inflate(context, R.layout.item_chihuosecond, this);
		addressTv = (TextView) findViewById(R.id.item_foodie_addresstv);
		countTv = (TextView) findViewById(R.id.item_foodie_counttv);
		reasonTv = (TextView) findViewById(R.id.item_foodie_reasontv);
		titleTv = (TextView) findViewById(R.id.item_foodie_titletv);
		usernameTv = (TextView) findViewById(R.id.item_foodie_usernametv);
		timeTv = (TextView) findViewById(R.id.item_foodie_timetv);
		zanTv = (TextView) findViewById(R.id.item_foodie_zantv);
		myIcon = (ImageView) findViewById(R.id.my1);
		touxiangIv = (CHTListImageView) findViewById(R.id.item_foodie_touxiangiv);
		touxiangIv.setDefault(R.drawable.default_list);
	}
	
	private void setListener() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EatGroupDetailRecommentActivity.class);
				// The item itself travels through CacheObject under FOODIE_RECOMMENDINFO rather
				// than as an extra. A failing put is only logged, and the screen still opens with
				// request code 10.
				intent.putExtra("show_edit", false);
				try {
					CacheObject.getInance().put(Constants.FOODIE_RECOMMENDINFO, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.startActivityForResult(intent, 10);
			}
		});
		zanTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int like_count = Integer.parseInt(item.like);
				// The list screen opens only when at least one like exists.
				if(like_count>0){
					Intent intent = new Intent( getContext(), EatGroupPraiseActivity.class);
					intent.putExtra("fid", item.fid);
					context.startActivity(intent);
				} 
			}
		});
	}
	
	
	public void recycle() {
		touxiangIv.recycle(true);
	}

	public void reload() {
		touxiangIv.reload(false);
	}

	public void setData(FoodieRecommandListItem con) {
		// A null item is ignored and the card keeps its previous content.
		if (con != null) {
			this.item = con;
			if("1".equals(item.my)){
				myIcon.setVisibility(View.VISIBLE);
			}else {
				myIcon.setVisibility(View.GONE);
			}
			try {
				long time =Long.parseLong(con.createtime);
				long day_time = (System.currentTimeMillis() - time*1000)/1000;
				timeTv.setText(PublicUtils.getnewTime(day_time));
			} catch (Exception e) {
			}
			// The address is written only when region or street is non-empty, as "-region street";
			// otherwise the text is left as it was.
			if (!TextUtils.isEmpty(con.street) || !TextUtils.isEmpty(con.region)) {
				addressTv.setText("-"+con.region + " " + con.street);
			}
			zanTv.setText(con.like);
			countTv.setText(con.commentnum);
			reasonTv.setText(con.reasons);
			titleTv.setText(con.title);
			usernameTv.setText(con.username);

			// Clearing the URL first means a reused card shows the default image unless the new
			// item has a usable cover.
			touxiangIv.setUrl(null);
			String url = "";
			// Only the first cover in the list is used.
			if (con.cover != null && con.cover.size() > 0) {
				url = con.cover.get(0);
			}
			if (!TextUtils.isEmpty(url)) {
				url = getImageUrl(url);
				if (url != null && URLUtil.isHttpUrl(url)) {
					touxiangIv.setUrl(url);
				}
			}
		}
	}
}
