/*
 * Fills one recommendation row from a RecommandItem: text fields, a relative age, a marker image
 * and the first cover picture, loaded through the shared universal image loader. setData stores
 * the item that both click listeners read later, so it must run before the row can be tapped.
 * Tapping the row copies the item into a FoodieRecommandListItem, puts it in the shared
 * CacheObject and opens the detail screen. Tapping the like count opens the praise screen for the
 * item's fid, but only when the count shown is above zero.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.PublicUtils;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.activity.EatGroupDetailRecommentActivity;
import com.bririvio.food.activity.EatGroupPraiseActivity;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.bean.RecommandItem;
import com.bririvio.personal.util.CacheObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class EatGroupRecommendItemView extends LinearLayout {

	/**
	 * Set only by setData. Both click listeners dereference it, so a tap before setData has run
	 * would hit a null item.
	 */
	private RecommandItem recommanditem;
	private ImageView imageview;
	private TextView title;
	private TextView reasons;
	private TextView username;
	private TextView createtime;
	private TextView commentnum;
	private TextView praise;
	private ImageView my;
	private boolean isLoadImage=false;
	private Context context;

	private DisplayImageOptions options;
	private TextView region_street;

	public EatGroupRecommendItemView(Context context) {
		super(context);
		this.context=context;
		initView();
		setLinstener();

		// Shows default_list while loading and for an empty URI, caches on disc, and decodes in
		// RGB_565 with integer subsampling to keep each row's bitmap small.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_list)
				.showImageForEmptyUri(R.drawable.default_list)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	/**
	 * Turns a cover URL into its small variant by unescaping JSON-style "\/" to "/" and inserting
	 * "_small" before the extension. For example "a\/b.jpg" becomes "a/b_small.jpg", and null or
	 * empty input returns "".
	 */
	private String getImageUrl(String oldUrl) {
		
		if (TextUtils.isEmpty(oldUrl)) {
			return "";
		}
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
		// Inflated with this view as the parent for layout params but not attached, then added
		// explicitly as the single child container.
		View container=LayoutInflater.from(context).inflate(R.layout.item_eatgroup_recommend_list, this, false);
		addView(container);
		imageview=(ImageView)container.findViewById(R.id.itotemimageview);
		title=(TextView)container.findViewById(R.id.title);
		region_street=(TextView)container.findViewById(R.id.region_street);
		reasons=(TextView)container.findViewById(R.id.reasons);
		username=(TextView)container.findViewById(R.id.username);
		createtime=(TextView)container.findViewById(R.id.createtime);
		commentnum=(TextView)container.findViewById(R.id.commentnum);
		praise=(TextView)container.findViewById(R.id.recommend_listitem_praise);
		my=(ImageView)container.findViewById(R.id.my);
	}

	private void setLinstener(){
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen gets its data from the CacheObject entry under
				// FOODIE_RECOMMENDINFO, not from the Intent. Each field is therefore copied from
				// the RecommandItem into the FoodieRecommandListItem type stored there.
				Intent intent=new Intent(context,EatGroupDetailRecommentActivity.class);
				FoodieRecommandListItem item = new FoodieRecommandListItem();
				item.address = recommanditem.address;
				item.avatarurl = recommanditem.avatarurl;
				item.circle = recommanditem.circle;
				item.commentnum = recommanditem.commentnum;
				// Each url is appended to item.cover, so recommanditem.urls must be non-null when
				// the row is tapped.
				for (int i = 0; i < recommanditem.urls.size(); i ++) {
					item.cover.add(recommanditem.urls.get(i));
				}
				item.createtime = recommanditem.createtime;
				item.fid = recommanditem.fid;
				item.ishot = recommanditem.isHot;
				item.isposition = recommanditem.isposition;
				item.like = recommanditem.like;
				item.liked = recommanditem.liked;
				item.listorder = recommanditem.listorder;
				item.my = recommanditem.my;
				item.reasons = recommanditem.reasons;
				item.region = recommanditem.region;
				item.status = recommanditem.status;
				item.street = recommanditem.street;
				item.title = recommanditem.title;
				item.userid = recommanditem.userid;
				item.username = recommanditem.username;
				item.views = recommanditem.views;
				item.cuisine_kind = recommanditem.cuisine_kind;
				item.shopid = recommanditem.shopid;
				
				CacheObject.getInance().put(Constants.FOODIE_RECOMMENDINFO, item);
				// The edit flag goes into the shared cache as true, whereas EatGroupSJItemView
				// sends false as an Intent extra.
				CacheObject.getInance().put("show_edit", true);
				context.startActivity(intent);
			}
		});
		
		praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is parsed back from the label that setData filled. Empty or
				// non-numeric text leaves num at 0, so nothing opens.
				int num = 0;
				try {
					num = Integer.parseInt(praise.getText().toString());
				} catch (Exception e) {
					
				}
				if ( num > 0) {
					Intent intent = new Intent(context, EatGroupPraiseActivity.class);
					intent.putExtra("fid", recommanditem.fid);
					context.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}
	
	
	public void setData(RecommandItem item){
		this.recommanditem=item;
		title.setText(item.title);
		// Builds "-" plus region plus street, so region "A" with an empty street gives "-A". When
		// both are empty the buffer stays "-" and the label is cleared instead.
		StringBuffer buff=new StringBuffer();
		buff.append("-");
		if(item.region!=null && !TextUtils.isEmpty(item.region)){
			buff.append(item.region);
		}
		
		if(item.street!=null && !TextUtils.isEmpty(item.street)){
			buff.append(item.street);
		}
		if(!"-".equals(buff.toString())){
			region_street.setText(buff.toString());
		}else{
			region_street.setText("");
		}
		reasons.setText(item.reasons);
		username.setText(item.username);
		commentnum.setText(item.commentnum);
		praise.setText(item.like);
		if("1".equals(item.my)){
			my.setVisibility(View.VISIBLE);
		}else{
			my.setVisibility(View.GONE);
		}
		try {
			// createtime is in epoch seconds. It is scaled to milliseconds, subtracted from now,
			// and the difference is turned back into seconds. For example, now 1,000,000,000 ms
			// and createtime 999,000 give 1,000 seconds. Any parse failure blanks the label.
			long time=Long.parseLong(item.createtime);
			long currenttime=System.currentTimeMillis();
			createtime.setText(PublicUtils.getnewTime(((currenttime-time*1000))/1000));
		} catch (Exception e) {
			createtime.setText("");
		}
		// Resumes the shared loader in case it was paused, so this row's request is actually
		// processed.
		ImgLoaderUtil.getImageLoader().resume();
		String url = "";
		// Only the first cover is shown. With no covers the URL stays "" and the loader falls back
		// to the empty-URI image.
		if (item.cover.size() > 0) {
			url = item.cover.get(0);
		}
		url = getImageUrl(url);
		
		ImgLoaderUtil.getImageLoader().displayImage(url, imageview, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				isLoadImage=false;
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				isLoadImage=true;
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
