/*
 * Handler that shows one shared progress dialog on SHOW_DIALOG and hides it on STOP_DIALOG,
 * creating the dialog on the first show and reusing it on later ones.
 */
package com.bririvio.personal.imove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririvio.personal.R;

public class ImovieHandler extends Handler {
	
	public static final int SHOW_DIALOG = 10;
	public static final int STOP_DIALOG = 11;
	
	private ProgressDialog mProgressDialog;
	
	private Context mContext;
	 
	public ImovieHandler(Activity context) {
		mContext = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		switch(msg.what) {
		case SHOW_DIALOG:
			if (mProgressDialog == null) {
				mProgressDialog = ProgressDialog.show(mContext, null,
						mContext.getString(R.string.dlg_process), true, true);
			} else {
				mProgressDialog.show();
			}
			
			break;
			
		case STOP_DIALOG:
			// The isShowing check makes a STOP_DIALOG with no earlier SHOW_DIALOG, or a repeated
			// one, do nothing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			break;
		}
	}
}
