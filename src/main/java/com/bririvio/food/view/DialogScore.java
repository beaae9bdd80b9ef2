/*
 * Full-screen rating dialog with three choice buttons (A, B, C), a cancel button and a tappable
 * background. The constructor inflates dialog_score, registers this class as the click listener of
 * every button and of the root layout, and stretches the window to the display. A button click
 * dismisses the dialog first and then calls the matching OnScoreCheckListener method. A background
 * tap only dismisses. close() hides the dialog from any thread by posting the dismiss to the UI
 * thread.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.food.R;

public class DialogScore extends Dialog implements android.view.View.OnClickListener {

	private Activity mActivity;
	private TextView textView_title;
	private Button button_a;
	private Button button_b;
	private Button button_c;
	private Button button_no;
	private RelativeLayout layout_root;

	/**
	 * Receives the user's choice. It may be null, in which case clicks only dismiss. It is
	 * replaced by setCheckAction and by every call to show(title, listener).
	 */
	private OnScoreCheckListener mCheckListener;

	/**
	 * Callbacks for the four buttons; each one runs after the dialog has already been dismissed.
	 */
	public interface OnScoreCheckListener {
		public abstract void onCancel();

		public abstract void onCheckA();

		public abstract void onCheckB();

		public abstract void onCheckC();
	}

	public DialogScore(Activity activity) {
		super(activity, R.style.dialog_normal);
		mActivity = activity;
		setContentView(R.layout.dialog_score);
		initView();
		setListener();
		setProperty();
	}

	private void initView() {
		textView_title = (TextView) findViewById(R.id.dialog_score_textView_title);
		button_a = (Button) findViewById(R.id.button_score_a);
		button_b = (Button) findViewById(R.id.button_score_b);
		button_c = (Button) findViewById(R.id.button_score_c);
		button_no = (Button) findViewById(R.id.button_score_no);
		layout_root = (RelativeLayout) findViewById(R.id.layout_root);
	}

	private void setListener() {
		button_a.setOnClickListener(this);
		button_b.setOnClickListener(this);
		button_c.setOnClickListener(this);
		button_no.setOnClickListener(this);
		layout_root.setOnClickListener(this);
	}

	private void setProperty() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = display.getHeight();
		layoutParams.width = display.getWidth();
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * Posts the dismiss to the UI thread unless the activity is finishing; the isShowing check
	 * makes it do nothing when the dialog is already closed.
	 */
	public void close() {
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
		// A background tap closes the dialog without any callback, unlike button_no, which reports
		// onCancel.
		case R.id.layout_root:
			dismiss();
			break;
		case R.id.button_score_a:
			dismiss();
			if (mCheckListener != null) {
				mCheckListener.onCheckA();
			}
			break;
		case R.id.button_score_b:
			dismiss();
			if (mCheckListener != null) {
				mCheckListener.onCheckB();
			}
			break;
		case R.id.button_score_c:
			dismiss();
			if (mCheckListener != null) {
				mCheckListener.onCheckC();
			}
			break;
		case R.id.button_score_no:
			dismiss();
			if (mCheckListener != null) {
				mCheckListener.onCancel();
			}
			break;
		}
	}

	public void setCheckAction(OnScoreCheckListener listener) {
		mCheckListener = listener;
	}

	/**
	 * Empty titles are ignored here, whereas show(title, listener) always sets the text.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			textView_title.setText(title);
		}
	}

	public void show(String title, OnScoreCheckListener listener) {
		setCheckAction(listener);
		textView_title.setText(title);
		show();
	}
}
