/*
 * One entry in the list of users who liked a recommendation. It inflates eatgroup_praise_item,
 * shows the user's name and loads the avatar, falling back to the default avatar. recycle and
 * reload are forwarded to the avatar image view.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.bean.CommendLikeListItem;

public class EatGroupPraiseItemView extends LinearLayout{
	
	private Context context;
	private LanbeliaImageView avatar;
	private TextView name;

	public EatGroupPraiseItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Unescapes JSON-style "\/" sequences; unlike the card's helper, it leaves the image size
	 * unchanged.
	 */
	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			url = url.replace("\\/", "/");
		}
		return url;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.eatgroup_praise_item, this, false);
		avatar = (LanbeliaImageView) view.findViewById(R.id.avatar);
		name = (TextView) view.findViewById(R.id.name);
		addView(view);
		avatar.setDefault(R.drawable.default_avatar);
	}

	public void recycle() {
		avatar.recycle(true);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
	}

	public void reload() {
		avatar.reload(false);
	}

	public void setData(CommendLikeListItem con) {
		// The avatar is set only for a non-empty http URL; otherwise the view keeps whatever it
		// last showed, starting with the default avatar.
		if(!TextUtils.isEmpty(con.avatarurl)){
			String url = con.avatarurl;
			url = getImageUrl(url);
			if (url!=null&& URLUtil.isHttpUrl(url)) {
				avatar.setUrl(url);
			}
		}
		
		name.setText(con.username);
		
	}

}
