/*
 * One comment row in an eat-group detail list: avatar, author, relative time, text, a reply
 * counter and a container showing the first reply. The constructor builds the image options for
 * avatars, inflates item_eatgroup_detail_recommend_list and wires the reply button. setData must
 * run before that button is tapped, because the click handler reads the comment that setData
 * stores. Since rows are reused, setData first empties the reply container and then rebuilds it
 * from the new CommentItem.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.PublicUtils;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.activity.CommentEditTextActivity;
import com.bririvio.food.bean.CommentItem;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class EatGroupDetailRecommendItemView extends LinearLayout{
	private Activity activity;
	private TextView username,createtime,content;
	private TextView comment_ta,count;
	private CommentItem commentitem;
	private LanbeliaImageView itotemimageview;
	private DisplayImageOptions options ;

	public EatGroupDetailRecommendItemView(Activity activity) {
		super(activity);
		this.activity = activity;
		
		// 头像显示设置
		this.options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.default_avatar)// 加载中的图片
						.showImageForEmptyUri(R.drawable.default_avatar).cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		initView();
		setLinstener();
	}

	private void initView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_eatgroup_detail_recommend_list, this, false);
		addView(view);
		
		username = (TextView) view.findViewById(R.id.username);
		createtime = (TextView) view.findViewById(R.id.createtime);
		content = (TextView) view.findViewById(R.id.content);
		comment_ta = (TextView) view.findViewById(R.id.comment_ta);
		count = (TextView) view.findViewById(R.id.count);
		itotemimageview = (LanbeliaImageView) view.findViewById(R.id.itotemimageview);
	}
	
	private void setLinstener() {
		comment_ta.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A member id of "0" is treated as not logged in and sends the user to the login
				// screen instead of the editor.
				if("0".equals(UserInfoSharedPreferences.getInstance(activity)
						.getMemberId())) {
					Intent intent = new Intent(activity, LoginUI.class);
					activity.startActivity(intent);
				} else {
					// The editor is started for a result with request code 1, and this comment's
					// id is passed as parentid along with its content id, title, ip and area.
					Intent intent = new Intent(activity, CommentEditTextActivity.class);
					intent.putExtra("contentid",commentitem.contentid);
					intent.putExtra("parentid", commentitem.commentid);
					intent.putExtra("title", commentitem.title);
					intent.putExtra("ip", commentitem.ip);
					intent.putExtra("area", commentitem.area);
					activity.startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}

	public void setData(CommentItem item) {
		LinearLayout each_reply_list = (LinearLayout) findViewById(R.id.item_comment);
		if(each_reply_list.getChildCount()!=0){
			each_reply_list.removeAllViews();
		}
		
		commentitem = item;
		/**
		 * 评论头像调用
		 */
			String avatar = item.avatarurl;
			if (!URLUtil.isHttpUrl(avatar)) {
				avatar = null;
			}
			ImgLoaderUtil.getImageLoader().displayImage(avatar, itotemimageview, options, new AnimateFirstDisplayListener());
		
		if("0".equals(item.child_total)){
			count.setVisibility(View.GONE);
		}else {
			int total = 0;
			try {
				// A non-numeric total leaves total at 0, so no reply row is added.
				total = Integer.parseInt(item.child_total);
			} catch (Exception e) {
			}
			if(total != 0){
				// Only the first entry of child_list is rendered, however large the total is; the
				// total itself goes into the count view.
				EatGroupDetailRecommendItemReplyView view = new EatGroupDetailRecommendItemReplyView(activity);
				each_reply_list.addView(view);
				/**
				 * 子评论头像调用
				 */
						if(!TextUtils.isEmpty(item.child_list.get(0).avatarurl)){
							String avatarurl = item.child_list.get(0).avatarurl;
							if (avatarurl!=null&&URLUtil.isHttpUrl(avatarurl)) {
								ImgLoaderUtil.getImageLoader().displayImage(avatarurl, view.itotemimageview2, options, new AnimateFirstDisplayListener());
							}
						}
				// Passing 0 hides the reply's own number.
				view.setData(item.child_list.get(0) , 0);
				count.setVisibility(View.VISIBLE);
				count.setText(""+total);
			}
		}
		username.setText(item.username);
		long time;
		try {
			time =Long.parseLong(item.createtime);
			// Elapsed seconds, computed as in the reply view; a parse failure blanks the time.
			long day_time = (System.currentTimeMillis() - time*1000)/1000;
			createtime.setText(PublicUtils.getnewTime(day_time));
		} catch (Exception e) {
			createtime.setText("");
		}
		content.setText(item.content);
	}
}
