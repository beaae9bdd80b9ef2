/*
 * A toast with a custom layout. Every showToast call shares its single instance, so a new message
 * replaces the text of the toast already created instead of building another. Both setText
 * overrides write straight into the inflated layout's text view.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.food.R;

public class FoodToast extends Toast {

	private TextView textView;
	/**
	 * Created on the first call and kept in a static field along with the Context it was built
	 * with. Later calls ignore the context they pass in.
	 */
	private static FoodToast mToast = null;
	private Context context;
	
	private FoodToast(Context context,int resId) {
		super(context);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.toast_fav,
				null);
		textView = (TextView) v.findViewById(R.id.toast_text);
		textView.setText(context.getResources().getString(resId));
		this.setView(v);
	}

	private FoodToast(Context context,String str) {
		super(context);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.toast_fav,
				null);
		textView = (TextView) v.findViewById(R.id.toast_text);
		textView.setText(str);
		this.setView(v);
	}

	public static Toast showToast(Context context,int resId) {
		if(mToast == null) {
			mToast = new FoodToast(context,resId);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		// Text is set again even right after creation, so a reused instance shows the new message.
		// The duration is reset to short on each call.
		mToast.setText(resId);
		mToast.setDuration(LENGTH_SHORT);
		mToast.show();
		return mToast;
	}
	
	public static Toast showToast(Context context,String str) {
		if(mToast == null) {
			mToast = new FoodToast(context,str);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.setText(str);
		mToast.setDuration(LENGTH_SHORT);
		mToast.show();
		return mToast;
	}
	
	@Override
	public void setText(int resId) {
		textView.setText(context.getResources().getString(resId));
	}

	@Override
	public void setText(CharSequence s) {
		textView.setText(s);
	}
}
