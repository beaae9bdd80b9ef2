/*
 * Full-screen message dialog. The constructor applies the dialog_normal style, inflates
 * dialog_message, binds the title and message views, makes a tap anywhere on the root layout
 * dismiss the dialog, and stretches the window to the display size. Callers use show(title,
 * message) to fill and display it, and close() to hide it from any thread.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.food.R;

public class DialogMessage extends Dialog implements android.view.View.OnClickListener {

	private Activity mActivity;
	private TextView textView_title;
	private TextView textView_message;
	private RelativeLayout layout_root;

	public DialogMessage(Activity activity) {
		super(activity, R.style.dialog_normal);
		mActivity = activity;
		setContentView(R.layout.dialog_message);
		initView();
		setListener();
		setProperty();
	}

	private void initView() {
		textView_title = (TextView) findViewById(R.id.dialog_message_textView_title);
		textView_message = (TextView) findViewById(R.id.dialog_message_textView_message);
		layout_root = (RelativeLayout) findViewById(R.id.layout_root);
	}

	private void setListener() {
		layout_root.setOnClickListener(this);
	}

	private void setProperty() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The window is sized to the whole default display, so the root layout and its
		// dismiss-on-tap area cover the screen.
		layoutParams.height = display.getHeight();
		layoutParams.width = display.getWidth();
		getWindow().setAttributes(layoutParams);
	}

	public void close() {
		// Nothing is posted once the activity is finishing; the isShowing check inside the
		// Runnable makes a repeated close do nothing.
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isShowing())
						dismiss();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_root:
			dismiss();
			break;
		}
	}

	public void show(String title, String message) {
		// An empty argument leaves the text already shown in that view unchanged.
		if (!TextUtils.isEmpty(title))
			textView_title.setText(title);
		if (!TextUtils.isEmpty(message))
			textView_message.setText(message);
		show();
	}
}
