/*
 * A favorites row that, on click, launches an activity in a separate package by explicit
 * component, but only when the configured app id equals "6"; for any other id the click does
 * nothing.
 */
package com.bririvio.personal.centerview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;

/***
 * “我的收藏”控件,点击该自定义控件的时候,跳转到电影application的我的收藏页面
 * 
 */
public class MyFavorites extends LinearLayout {

	public MyFavorites(Context context) {
		super(context);
		initView(context);
	}

	public MyFavorites(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 跳转到电影应用的我的收藏列表
	 */
	private void goToMovie() {
		// An explicit ComponentName targets the other application's activity directly; if no such
		// activity is installed, startActivity throws ActivityNotFoundException.
		ComponentName name = new ComponentName("com.bririvio.imovie",
				"com.bririvio.imovie.activity.MyFavoritesActivity");
		Intent it = new Intent();
		it.setComponent(name);
		// The cast on the next line requires the view to live in an Activity context, and
		// overridePendingTransition(0, 0) suppresses the opening animation.
		getContext().startActivity(it);
		((Activity) this.getContext()).overridePendingTransition(0, 0);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.cv_my_favorites_view, this);

		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只有电影客户端才跳转
				if ("6".equals(BririVioAppConfig.mAppId)) {
					goToMovie();
				}

			}
		});
	}
}
