/*
 * Base for the app's screens that ties the shared image loader and analytics to the activity
 * lifecycle. On pause it clears the image memory cache and the set of displayed images and reports
 * to MobclickAgent. On resume it restarts the loader and reports again.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();
	protected Context context = this;

	/**
	 * Clears the memory cache and stops the loader before starting the target class; the next
	 * screen's onResume resumes the loader.
	 */
	protected void IntentToClass(Intent intent, Class<?> cla) {
		imageLoader.clearMemoryCache();
		imageLoader.stop();
		intent.setClass(context, cla);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.clearMemoryCache();
		AnimateFirstDisplayListener.displayedImages.clear();
		System.gc();
		Runtime.getRuntime().freeMemory();
		Runtime.getRuntime().totalMemory();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

}
