package com.bririvio.personal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvio.personal.R;

/**
 * 正在加载等待dialog
 * 
 */
public class LoadingDialog extends Dialog {

	private Activity mActivity;
	private TextView loadingText;

	/**
	 * Full screen, and not cancellable by Back or an outside touch.
	 */
	public LoadingDialog(Activity activity) {
		super(activity, R.style.dialog_normal);
		mActivity = activity;
		setContentView(R.layout.loading);
		setProperty();
		setCancelable(false);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * 设置等待框的大小
	 */
	@SuppressWarnings("deprecation")
	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// Fraction of the screen size; 1 makes the window as large as the display.
		double para = 1;
		lp.height = (int) (d.getHeight() * para); // 高度设置为屏幕的1
		lp.width = (int) (d.getWidth() * para); // 宽度设置为屏幕的1
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Callable from any thread because dismissal is posted to the UI thread. It is skipped while
	 * the activity is finishing or when the dialog is not showing.
	 */
	public void close() {
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (LoadingDialog.this.isShowing()) {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * Null or empty text keeps the current message. show(String) follows the same rule.
	 */
	public void setLoadingMessage(String text) {
		if (!TextUtils.isEmpty(text)) {
			loadingText.setText(text);
		}
	}

	public void show(String text) {
		if (!TextUtils.isEmpty(text)) {
			loadingText.setText(text);
		}
		super.show();
	}

}
