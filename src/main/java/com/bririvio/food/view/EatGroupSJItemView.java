/*
 * Fills a recommendation row from a FoodieRecommandListItem: title, reason, region and street,
 * counts, user name, a relative age and a shop image in a LanbeliaImageView. setData only sets the
 * image URL; recycle and reload pass the release and load requests on to the image view. Tapping
 * the row caches the item under FOODIE_RECOMMENDINFO and opens the detail screen with show_edit
 * false.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.PublicUtils;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.activity.EatGroupDetailRecommentActivity;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.personal.util.CacheObject;

public class EatGroupSJItemView extends LinearLayout{

	public Context context;
	
	private TextView titleTv;
	private TextView reasonTv;
	private TextView addressTv;
	private TextView timeTv;
	private TextView countTv;
	private TextView zanTv;
	private TextView usernameTv;
	private LanbeliaImageView touxiangIv;
	
	private FoodieRecommandListItem item;
	
	public EatGroupSJItemView(Context context) {
		super(context);
		this.context = context;
		initView();
		setListener();
	}
	
	/**
	 * Unescapes "\/" and inserts "_small" before the extension, so "x.png" becomes "x_small.png".
	 * It has no empty check, and setData calls it only for non-empty input.
	 */
	private String getImageUrl(String oldUrl) {
		String url = oldUrl;
		if (oldUrl != null ) {
			if (oldUrl.contains("\\/")) {
				url = oldUrl.replace("\\/", "/");
			}
		}
		url = url.replace(".jpg", "_small.jpg");
		url = url.replace(".gif", "_small.gif");
		url = url.replace(".png", "_small.png");
		return url;
	}
	
	
	private void initView(){
		// Inflated directly into this view, so views are looked up on this.
		View.inflate(context, R.layout.item_chihuofirst, this);
		titleTv = (TextView) this.findViewById(R.id.item_foodie_top_titletv);
		reasonTv = (TextView) this.findViewById(R.id.item_foodie_top_reasontv);
		addressTv = (TextView) this.findViewById(R.id.item_foodie_top_addresstv);
		
		timeTv = (TextView) this.findViewById(R.id.item_foodie_timetv);
		countTv = (TextView) this.findViewById(R.id.item_foodie_counttv);
		zanTv = (TextView) this.findViewById(R.id.item_foodie_zantv);
		usernameTv = (TextView) this.findViewById(R.id.item_foodie_usernametv);
		touxiangIv = (LanbeliaImageView) this.findViewById(R.id.item_foodie_touxiangiv);
		touxiangIv.setDefault(R.drawable.weijiazai_pic);
	}

	
	private void setListener(){
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EatGroupDetailRecommentActivity.class);
				// The edit flag travels in the Intent, while the item goes through CacheObject. If
				// setData never ran, a null item is cached.
				intent.putExtra("show_edit", false);
				try {
					CacheObject.getInance().put(Constants.FOODIE_RECOMMENDINFO, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			}
		});
	}
	
	public void recycle(){
		touxiangIv.recycle(true);
	}
	
	public void reload(){
		touxiangIv.reload(false);
	}
	
	public void setData(FoodieRecommandListItem item){
		// A null item returns early, leaving the previous item and all labels as they were.
		if(item==null){
			return ;
		}
		this.item = item;
		reasonTv.setText(this.item.reasons);
		titleTv.setText(this.item.title);
		
		// The address label is set only when region or street is non-empty; otherwise it keeps its
		// earlier text.
		if(!TextUtils.isEmpty(this.item.street)||!TextUtils.isEmpty(this.item.region)){
			addressTv.setText("-"+this.item.region+" "+this.item.street);
		}
		countTv.setText(this.item.commentnum);
		zanTv.setText(this.item.like);
		usernameTv.setText(this.item.username);
		
		try {
			// createtime is in seconds and is compared against now in milliseconds, as in
			// EatGroupRecommendItemView. On failure the time label keeps its earlier text.
			long time=Long.parseLong(this.item.createtime);
			long currenttime=System.currentTimeMillis();
			timeTv.setText(PublicUtils.getnewTime(((currenttime-time*1000))/1000));
		} catch (Exception e) {}
		
		touxiangIv.setUrl(null);
		if(!TextUtils.isEmpty(item.shop_image)){
			String url = getImageUrl(item.shop_image);
			if (url != null && URLUtil.isHttpUrl(url)) {
				touxiangIv.setUrl(url);
			}
		}
		
	}
	
}
