/*
 * Turns a message into a screen launch. The constructor keeps the context and message bean and
 * fetches the shared preferences store, and jumpToActivity builds an intent from the bean's type
 * and starts it. The inner handler, by message code, shows or dismisses a non-cancelable progress
 * dialog or calls jumpToActivity on the thread that owns the handler.
 */
package com.bririvio.personal.food;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.Serializable;

public class FoodMessageBoxClick {
	
	private Serializable resultBean;

	
	private ProgressDialog mProgressDialog;
	private MessageBean bean;
	private Context context;
	UserInfoSharedPreferences usp;
	
	private static final short ON_GET_BEAN_FINISH = 0x19;
	
	public FoodMessageBoxClick(Context context, MessageBean bean) {
		
		this.context = context;
		this.bean = bean;
		usp = UserInfoSharedPreferences
		.getInstance(context);
	}
	
	/**
	 * Types 8 and 12 to 15 each get their own intent. Any other type opens nothing.
	 */
	public void jumpToActivity() {
		
		Intent intent = new Intent();
		
		switch (bean.getType()) {
		
		case 8:
			
			intent.setAction(Intent.ACTION_VIEW);
			intent.setType("food/ui");
			// The content id is turned into text by string concatenation, so an id of 42 is sent
			// as "42".
			intent.putExtra("couponid", bean.getContentid() + "");
			intent.putExtra("params", bean.getSubject());
			
			break;
			
		case 12:
		case 13:
		case 14:
		case 15:
			intent = new FoodIntent();
			
			intent.setAction(Intent.ACTION_VIEW);
			intent.setType("food/main");
			
			// The type is saved as text under "jump_type" before the activity starts; for type 13
			// the stored value is "13".
			usp.setFoodTab("jump_type", bean.getType() + "");
			
			break;
		default:
			return;
		}
		
		context.startActivity(intent);	
	}
	
	/**
	 * Message 11 creates the dialog on first use and reuses it afterwards; message 22 dismisses it
	 * only while it is showing, so an extra 22 does nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ON_GET_BEAN_FINISH:
				jumpToActivity();
				break;
			
			case 11:
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(context, null,
							context.getString(R.string.dlg_process), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}

				break;

			case 22:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			}
		}
	};
}
