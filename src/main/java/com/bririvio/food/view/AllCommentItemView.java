/*
 * Shows one top-level comment (avatar, name, elapsed time, text) with its replies beneath,
 * revealed two at a time. The constructor inflates the row and wires the reply and "more" buttons.
 * setData then binds a CommentItem, clears reply rows left from an earlier binding and adds the
 * first one or two reply rows. Each tap on "more" appends the next one or two entries of the same
 * child_list through addSecondComment, using the count of reply rows already in item_comment as
 * the read position. The reply button sends a signed-out user to the login screen, and otherwise
 * opens the comment editor for this comment.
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
import com.bririvio.food.bean.CommentItemChild;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AllCommentItemView extends LinearLayout implements View.OnClickListener
	{
	private Activity activity;

	private TextView username, createtime, content;

	private TextView comment_ta, count, more;

	private LanbeliaImageView itotemimageview;

	private CommentItem commentitem;

	private LinearLayout item_comment;

	public AllCommentItemView(Activity activity)
	{
		super(activity);
		this.activity = activity;
		initView();
		setLinstener();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc().build();
	}

	/**
	 * Appends one reply row per entry, in list order. Each row is added before its setData call,
	 * so item_comment.getChildCount() hands it its 1-based position; the third reply gets 3. An
	 * avatar load starts only for a non-empty http address.
	 */
	private void addSecondComment(ArrayList<CommentItemChild> list)
		{
		for (int i = 0; i < list.size(); i++)
			{
			EatGroupDetailRecommendItemReplyView eatgroupReply = new EatGroupDetailRecommendItemReplyView(activity);
			item_comment.addView(eatgroupReply);
			if (!TextUtils.isEmpty(list.get(i).avatarurl) && URLUtil.isHttpUrl(list.get(i).avatarurl))
					ImgLoaderUtil.getImageLoader().displayImage(list.get(i).avatarurl, eatgroupReply.itotemimageview2, options, new AnimateFirstDisplayListener());
			eatgroupReply.setData(list.get(i), item_comment.getChildCount());
			}
		}

	private void initView()
		{
		View view = LayoutInflater.from(activity).inflate(R.layout.item_eatgroup_detail_recommend_list, AllCommentItemView.this, false);
		AllCommentItemView.this.addView(view);

		username = (TextView) view.findViewById(R.id.username);
		createtime = (TextView) view.findViewById(R.id.createtime);
		content = (TextView) view.findViewById(R.id.content);

		comment_ta = (TextView) view.findViewById(R.id.comment_ta);
		count = (TextView) view.findViewById(R.id.count);
		more = (TextView) view.findViewById(R.id.more);

		itotemimageview = (LanbeliaImageView) view.findViewById(R.id.itotemimageview);
		itotemimageview.setDefault(R.drawable.default_avatar);

		item_comment = (LinearLayout) view.findViewById(R.id.item_comment);
		}

	private void setLinstener()
		{
		comment_ta.setOnClickListener(this);
		more.setOnClickListener(this);
		}

	public void onClick(View arg0)
		{
		switch (arg0.getId())
			{
			case R.id.comment_ta:
				// A member id of "0" is treated as signed out.
				if ("0".equals(UserInfoSharedPreferences.getInstance(activity).getMemberId()))
					{
					Intent intent = new Intent(activity, LoginUI.class);
					activity.startActivity(intent);
					}
				else
					{
					Intent intent = new Intent(activity, CommentEditTextActivity.class);
					intent.putExtra("contentid", commentitem.contentid);
					intent.putExtra("parentid", commentitem.commentid);
					intent.putExtra("title", commentitem.title);
					intent.putExtra("ip", commentitem.ip);
					intent.putExtra("area", commentitem.area);
					// This comment's commentid goes out as parentid, with the content id, title,
					// ip and area copied from it. The result returns to the hosting activity under
					// request code 1.
					activity.startActivityForResult(intent, 1);
					}
				break;
			case R.id.more:
				// Trace: with 5 replies and 2 shown, 3 remain, so indices 2 and 3 are added and
				// "more" stays. The next tap sees 1 remaining, adds index 4 and hides "more".
				// Exactly 2 remaining also hides it.
				int exsitCount = item_comment.getChildCount();
				ArrayList<CommentItemChild> list = new ArrayList<CommentItemChild>();
				if ((commentitem.child_list.size() - exsitCount) >= 2)
					{
					for (int i = 0; i < 2; i++)
						{
						list.add(commentitem.child_list.get(i + exsitCount));
						}
					addSecondComment(list);
					if ((commentitem.child_list.size() - exsitCount) == 2)
							more.setVisibility(View.GONE);
					}
				else
					{
					list.add(commentitem.child_list.get(exsitCount));
					addSecondComment(list);
					more.setVisibility(View.GONE);
					}
			}
		}

	@Override
	public void refreshDrawableState()
		{
		super.refreshDrawableState();
		}

	public void setData(CommentItem data)
		{
		commentitem = data;
		// Clearing first keeps replies of a previously bound comment from staying in a reused row.
		item_comment.removeAllViews();
		// A non-http address becomes null, so the loader shows default_avatar through
		// showImageForEmptyUri.
		ImgLoaderUtil.getImageLoader().displayImage(URLUtil.isHttpUrl(data.avatarurl) ? data.avatarurl : null,
				itotemimageview, options, new AnimateFirstDisplayListener());
		int totalCount = 0;
		try
			{
			// A missing or unparsable child_total leaves 0, which adds no replies and hides
			// "more".
			totalCount = Integer.parseInt(commentitem.child_total);
			}
		catch (Exception e)
			{
			}
		if (totalCount != 0)
			{
			if (item_comment.getChildCount() == 0)
				{
				// Only the first two replies show at first. "More" appears only when child_list
				// holds more than two.
				if (data.child_list.size() > 2)
					{
					ArrayList<CommentItemChild> list = new ArrayList<CommentItemChild>();
					for (int i = 0; i < 2; i++)
						{
						list.add(data.child_list.get(i));
						}
					addSecondComment(list);
					more.setVisibility(View.VISIBLE);
					}
				else
					{
					addSecondComment(data.child_list);
					more.setVisibility(View.GONE);
					}
				}
			}
		else
			{
			more.setVisibility(View.GONE);
			}
		count.setVisibility(View.GONE);
		username.setText(data.username);
		try
			{
			// createtime is in seconds. Subtracting it times 1000 from the current milliseconds
			// gives elapsed milliseconds, and dividing by 1000 gives elapsed seconds for
			// PublicUtils.getTime. Example: createtime 1000 at a clock of 1,060,000 ms gives
			// 60,000 ms, so 60 seconds.
			long time = Long.parseLong(data.createtime);
			long nowTime = System.currentTimeMillis();
			nowTime = nowTime - (time * 1000);
			String newTime = PublicUtils.getTime(nowTime / 1000);
			createtime.setText(newTime);
			}
		catch (Exception e)
			{
			// Any parse failure leaves the time blank.
			createtime.setText("");
			}
		content.setText(data.content);
		}

	/**
	 * Shared by the header avatar and every reply avatar: RGB_565 bitmaps, integer sample-size
	 * downsampling, disc caching, and default_avatar as both placeholder and empty-address image.
	 * It is built in the constructor after initView, so it exists before any setData call.
	 */
	private DisplayImageOptions options;

	}
