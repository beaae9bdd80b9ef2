/*
 * A tappable tile that promotes another app. setData shows the app's cover image and title and
 * keeps the bean. A tap opens that app's page in an installed app market, or shows a toast when no
 * market can handle the link. Taps before setData, or with an empty identifier, do nothing.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.food.R;
import com.bririvio.food.bean.AppBean;

import java.util.List;

public class MoreAppView extends LinearLayout {

	private Context mContext;
	private FoodImageView image;
	private TextView text;
	private AppBean mAppBean;

	public MoreAppView(Context context) {
		super(context);
		initView(context);
		setListener();
	}

	public MoreAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListener();
	}

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.item_more_apps, this);
		this.mContext = context;
		image = (FoodImageView) findViewById(R.id.more_app_image);
		text = (TextView) findViewById(R.id.more_app_text);
	}

	private void setListener() {
		this.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mAppBean == null
						|| TextUtils.isEmpty(mAppBean.url_identifier))
					return;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The identifier is appended to the market: URI as is, with no encoding.
				intent.setData(Uri.parse("market://details?id="
						+ mAppBean.url_identifier));
				// Checking for a matching activity first avoids the ActivityNotFoundException that
				// startActivity throws when no app handles the market link.
				List<ResolveInfo> listApps = mContext.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				if (listApps != null && listApps.size() > 0)
					mContext.startActivity(intent);
				else
					Toast.makeText(mContext, "谢谢，但您的手机未安装应用市场！",
							Toast.LENGTH_SHORT).show();

			}
		});
	}

	public void setData(AppBean app) {
		mAppBean = app;
		// When cover or title is empty, the view keeps its previous image or text. This matters if
		// the view is reused for another app.
		if (!TextUtils.isEmpty(app.cover)) {
			image.setUrl(app.cover);
			image.setDefault(R.drawable.image_app_temp);
			image.reload(false);
		}

		if (!TextUtils.isEmpty(app.title)) {
			text.setText(app.title);
		}
	}
}
