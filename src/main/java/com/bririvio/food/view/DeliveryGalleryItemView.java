/*
 * Card for one delivery order: shop name, speed and taste scores, total price, order date, a small
 * cover image, and a rating button for orders not yet rated. setData reads the order from a
 * SoftReference, fills the texts, picks the rated or unrated look from is_comment, and stores the
 * order last for the click handlers. Tapping the cover opens MyOrderSavedActivity for the order
 * id. Tapping the rating button opens a RecommentDialog, and a commit there switches the card to
 * the rated look.
 */
package com.bririvio.food.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.activity.MyOrderSavedActivity;
import com.bririvio.food.bean.DeliveryOrder;

import java.lang.ref.SoftReference;

public class DeliveryGalleryItemView extends LinearLayout implements View.OnClickListener
	{
	private Context context;
	private TextView mtextdishname, mtextspeed, mtexttaste, mtextprice, mtexttime;
	private LanbeliaImageView imageview;
	private ImageView iv_ping;
	private DeliveryOrder deliveryOrder;
	

	private boolean isCommnetted = false;

	/**
	 * All three constructors go through init, which inflates the card before registering
	 * listeners.
	 */
	public DeliveryGalleryItemView(Context context)
		{
		super(context);
		init(context);
		}

	public DeliveryGalleryItemView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		init(context);
		}

	@SuppressLint("NewApi")
	public DeliveryGalleryItemView(Context context, AttributeSet attrs, int defStyle)
		{
		super(context, attrs, defStyle);
		init(context);
		}

	/**
	 * Turns each escaped "\/" back into "/" before the image address is used.
	 */
	private String getImageUrl(String url)
		{
		if (url.contains("\\/"))
			url = url.replace("\\/", "/");
		// Each ".jpg", ".gif" or ".png" gets "_small" before it. For example, "a.jpg" becomes
		// "a_small.jpg".
		url = url.replace(".jpg", "_small.jpg");
		url = url.replace(".gif", "_small.gif");
		url = url.replace(".png", "_small.png");
		return url;
		}

	private void init(Context context)
		{
		this.context = context;
		initView();
		setListener();
		}

	public void initView()
		{
		// Inflating into this attaches delivery_grelly_item, so view is this card itself.
		View view = LayoutInflater.from(context).inflate(R.layout.delivery_grelly_item, this);
		mtextdishname = (TextView) view.findViewById(R.id.dishname);
		mtextspeed = (TextView) view.findViewById(R.id.tv_speed);
		mtexttaste = (TextView) view.findViewById(R.id.tv_taste);
		mtextprice = (TextView) view.findViewById(R.id.tv_price);
		mtexttime = (TextView) view.findViewById(R.id.tv_time);
		imageview = (LanbeliaImageView) view.findViewById(R.id.iv_order);
		iv_ping = (ImageView) view.findViewById(R.id.lv_ping);

		imageview.setDefault(R.drawable.pic_wjz);
		}

	public void onClick(View v)
		{

		String id = deliveryOrder.id;
		Intent intent = new Intent(context, MyOrderSavedActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);

		}

	/**
	 * recycle and reload pass through to the cover image view. reload works from the address that
	 * setData last stored.
	 */
	public void recycle()
		{
		imageview.recycle(true);
		}

	public void reload()
		{
		this.imageview.reload(false);
		}

	public void setData(SoftReference<DeliveryOrder> data)
		{
		DeliveryOrder dev = null;
		if (data != null)
			{
			dev = data.get();
			}
		mtextdishname.setText(dev.shopsname);
		// Scores get speed and taste labels with a points suffix, and the price gets the yuan
		// unit.
		mtextspeed.setText("速度" + dev.speed + "分");
		mtexttaste.setText("口味" + dev.taste + "分");
		mtextprice.setText(dev.totalprice + "元");
		String time = dev.createtime;
		// Keeps the first 10 characters of createtime. A shorter string throws
		// StringIndexOutOfBoundsException.
		time = time.substring(0, 10);
		mtexttime.setText(time);
		// A reused card drops the previous order's address, so reload leaves the placeholder
		// when this order has no usable cover.
		imageview.setUrl(null);
		if (!TextUtils.isEmpty(dev.cover))
			{

			String picUrl = getImageUrl(dev.cover);
			if (picUrl != null && URLUtil.isHttpUrl(picUrl))
				imageview.setUrl(picUrl);
			}
		// An is_comment ending in "1" means rated: both scores show and the rating button hides.
		if (dev.is_comment.endsWith("1"))
			{
			iv_ping.setVisibility(View.GONE);
			mtextspeed.setVisibility(View.VISIBLE);
			mtexttaste.setVisibility(View.VISIBLE);
			}
		else
			{
			// Unrated orders show the rating button. Taste hides but keeps its space, and the
			// speed field shows an unrated label instead of a score.
			iv_ping.setVisibility(View.VISIBLE);
			mtextspeed.setVisibility(View.VISIBLE);
			mtexttaste.setVisibility(View.INVISIBLE);
			mtextspeed.setText("未评分");
			}
		deliveryOrder = dev;
		}

	public void setListener()
		{
		iv_ping.setOnClickListener(new View.OnClickListener()
			{

			@Override
			public void onClick(View v)
				{

				// context must be an Activity here, or this cast throws when the button is tapped.
				RecommentDialog d = new RecommentDialog((Activity) context, deliveryOrder.id)
					{

					@Override
					public void setCommitListener(RecommentDialog dia)
						{
						// Only a commit updates the card, using the dialog's chosen scores.
						// deliveryOrder itself is left unchanged.
						if (dia.isClickCommit())
							{
							iv_ping.setVisibility(View.GONE);
							mtextspeed.setVisibility(View.VISIBLE);
							mtexttaste.setVisibility(View.VISIBLE);
							mtextspeed.setText("速度" + dia.getSpeed() + "分");
							mtexttaste.setText("口味" + dia.getTaste() + "分");
							}
						}
					};
				d.show();
				}
			});
		// Opens the same order-detail screen, keyed by the stored order's id.
		imageview.setOnClickListener(new View.OnClickListener()
			{

			@Override
			public void onClick(View v)
				{
				String id = deliveryOrder.id;
				Intent intent = new Intent(context, MyOrderSavedActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);

				}
			});
		}

	}
