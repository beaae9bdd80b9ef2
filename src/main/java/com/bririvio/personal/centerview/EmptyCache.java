/*
 * A clickable row that inflates its layout and, when tapped anywhere, shows a ClearCacheDialog so
 * the user can clear the cache.
 */
package com.bririvio.personal.centerview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvio.personal.R;
import com.bririvio.personal.widget.ClearCacheDialog;

/***
 * 清除缓存按钮控件
 *
 */
public class EmptyCache extends LinearLayout {

	public EmptyCache(Context context) {
		super(context);
		
		initView(context);
	}
	
	public EmptyCache(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	/**
	 * 清空缓存
	 */
	private void emptyCache(){
		// A new dialog builder is made on each click, and no dialog instance is kept in a field
		// between clicks.
		AlertDialog.Builder dialog = new ClearCacheDialog(getContext());
		dialog.create();
		dialog.show();
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.cv_empty_cache, this);
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emptyCache();
			}
		});
	}
}
